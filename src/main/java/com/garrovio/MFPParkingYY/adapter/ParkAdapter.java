/*
 * Fills park list rows with name, address, distance from the latest location, and idle over total
 * spaces. It also wires a route button that posts two messages to the owner's handler. setData
 * replaces the list without notifying, so the caller must refresh afterwards. The activity passed
 * to the constructor is not kept.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

import java.util.List;

/**
 * 停车场列表Adapter：名称、地址、距离、空车位；"路线"先发30002选中车场，再发30001规划路线
 */
public class ParkAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ParkModel> parks;
	private Handler mHandler;

	public ParkAdapter(Context context, List<ParkModel> parks, BaseActivity activity, Handler handler) {
		this.mInflater = LayoutInflater.from(context);
		this.parks = parks;
		this.mHandler = handler;
	}

	public void setData(List<ParkModel> parks) {
		this.parks = parks;
	}

	@Override
	public int getCount() {
		return parks != null ? parks.size() : 0;
	}

	@Override
	public ParkModel getItem(int position) {
		return parks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_park, parent, false);
		}
		final ParkModel park = parks.get(position);
		((TextView) convertView.findViewById(R.id.txtName)).setText(park.getParkName());
		((TextView) convertView.findViewById(R.id.txtAddress)).setText(park.getParkAddress());
		// The location is read for each row, and with no fix yet the distance is left blank. In
		// the spaces text below, an idle count of -1 shows as a dash, as in -/120, while a known
		// count shows as, say, 35/120. The idle part is coloured by getParkSpacesColor and the
		// capacity part is grey.
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		((TextView) convertView.findViewById(R.id.txtDistance)).setText(loc == null ? "" : Tool.getShortDistance(loc.getLongitude(),
				loc.getLatitude(), park.getParkLng(), park.getParkLat(), 1));
		((TextView) convertView.findViewById(R.id.txtSpaces)).setText(Html.fromHtml("<font color=\""
				+ Tool.getParkSpacesColor(park.getSeatIdle(), park.getParkCapacity()) + "\">"
				+ (park.getSeatIdle() == -1 ? "-" : park.getSeatIdle()) + "</font><font color=\"#999999\">/"
				+ park.getParkCapacity() + "</font>"));
		View btnRoute = convertView.findViewById(R.id.btnRoute);
		// Without a handler the button is hidden, so its click listener never reaches the null
		// handler.
		btnRoute.setVisibility(mHandler == null ? View.GONE : View.VISIBLE);
		btnRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The park goes first as what 30002, then its coordinates (latitude first) as what
				// 30001. Both are queued on the same handler in that order, so the receiver knows
				// the selected park before route planning starts.
				mHandler.sendMessage(Message.obtain(mHandler, 30002, park));
				mHandler.sendMessage(Message.obtain(mHandler, 30001, new LatLonPoint(park.getParkLat(), park.getParkLng())));
			}
		});
		return convertView;
	}
}
