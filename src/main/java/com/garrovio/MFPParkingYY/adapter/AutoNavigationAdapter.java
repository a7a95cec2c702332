/*
 * Binds nearby parking lots to list rows, showing name, address, distance from the device's
 * current location, free and total spaces and the fee text, plus a button that starts navigation
 * from the current location to that lot. Rows reuse views through a ViewHolder stored in each
 * row's tag. The current location comes from the LocationFunction singleton, read once when a row
 * is bound and again when its button is pressed.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.navigation.AmapNavigationFunction;
import com.garrovio.MFPParkingYY.model.AutoNavigationModel;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.util.List;

public class AutoNavigationAdapter extends BaseAdapter {

	private List<AutoNavigationModel> parks;
	private LayoutInflater mInflater;
	private Activity activity;

	public AutoNavigationAdapter(Activity activity, List<AutoNavigationModel> parks) {
		this.parks = parks;
		this.mInflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setData(List<AutoNavigationModel> parks) {
		this.parks = parks;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (parks != null) ? parks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.parks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The first use of a row inflates the layout and caches its child views in the tag;
		// recycled rows take them back from the tag instead of searching again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_auto_navigation, null);

			holder = new ViewHolder();
			holder.imgParkVip = (ImageView) convertView.findViewById(R.id.imgParkVip);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
			holder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
			holder.txtSpaces = (TextView) convertView.findViewById(R.id.txtSpaces);
			holder.txtStandard = (TextView) convertView.findViewById(R.id.txtStandard);
			holder.btnNavigation = (Button) convertView.findViewById(R.id.btnNavigation);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A park status of "1" shows the VIP icon; any other value, including null, hides it,
		// which also resets a recycled row that showed the icon before.
		if ("1".equals(parks.get(position).getParkStatus())) {
			holder.imgParkVip.setVisibility(View.VISIBLE);
		} else {
			holder.imgParkVip.setVisibility(View.GONE);
		}

		holder.txtName.setText(this.parks.get(position).getParkName());

		AMapLocation loc = LocationFunction.getInstance().getLocation();

		// getShortDistance takes longitude before latitude for both the device and the park.
		String distance = "距离：" + Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(),
				this.parks.get(position).getParkLng(), this.parks.get(position).getParkLat(), 1);

		holder.txtDistance.setText(distance);

		// The free count is coloured by Tool.getParkSpacesColor from free and total spaces, and a
		// free count of -1 is printed as "-"; for example -1 free of 50 reads 车位：-/50, with "/50"
		// always in grey.
		CharSequence spaces = Html.fromHtml("车位："
				+ "<font color=\"" + Tool.getParkSpacesColor(this.parks.get(position).getSeatIdle(), this.parks.get(position).getParkCapacity()) + "\">"
						+ (this.parks.get(position).getSeatIdle() == -1 ? "-" : this.parks.get(position).getSeatIdle()) + "</font><font color=\"#999999\">/"
						+ this.parks.get(position).getParkCapacity() + "</font>");

		holder.txtSpaces.setText(spaces);
		holder.txtStandard.setText("收费标准：" + this.parks.get(position).getParkFeedesc());

		holder.txtAddress.setText("地址：" + this.parks.get(position).getAddress());

		// A new listener is set on every bind, so a recycled button always navigates to the lot at
		// the row's current position.
		holder.btnNavigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AMapLocation loc = LocationFunction.getInstance().getLocation();

				// NaviLatLng takes latitude first, the reverse of the distance call above; the
				// location is read again here so the route starts from where the device is at the
				// moment of the click.
				NaviLatLng pt1 = new NaviLatLng(loc.getLatitude(), loc.getLongitude());
				NaviLatLng pt2 = new NaviLatLng(AutoNavigationAdapter.this.parks.get(position).getParkLat(), AutoNavigationAdapter.this.parks.get(position).getParkLng());

				AmapNavigationFunction nav = AmapNavigationFunction.getInstance();
				nav.startNavigation(pt1, pt2, activity);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		ImageView imgParkVip;
		TextView txtName;
		TextView txtAddress;
		TextView txtDistance;
		TextView txtSpaces;
		TextView txtStandard;
		Button btnNavigation;
	}
}
