/*
 * Lists parking spaces from `ReservationModel` entries, each row showing the seat number and an
 * idle or occupied status. `clickTemp` holds the selected position, set through `setSeclection`,
 * and `getView` highlights that row's background and name colour. Only entries whose lock flag and
 * idle flag are both "1" count as idle. Any other entry is shown in red, which also overrides the
 * selection colour of the name.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ReservationModel;

import java.util.List;

public class ReservationSpacesAdapter extends BaseAdapter {

	private List<ReservationModel> spacees;
	private LayoutInflater mInflater;
	/**
	 * Stores the selected row index; -1 matches no position, so no row starts highlighted.
	 */
	private int clickTemp = -1;
	private Context context;

	public ReservationSpacesAdapter(Context context,
			List<ReservationModel> models) {
		this.spacees = models;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return spacees.size();
	}

	@Override
	public ReservationModel getItem(int position) {
		return spacees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ReservationModel space = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.list_reservation_spaces,
					null);
			holder = new ViewHolder();
			holder.lltSpaces = (LinearLayout) convertView
					.findViewById(R.id.lltSpaces);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the background and colour because recycled rows keep the look of their
		// last position.
		if (clickTemp == position) {
			holder.lltSpaces.setBackgroundResource(R.drawable.shape_space_item_h);
			holder.txtName.setTextColor(0xFFED9523);
		} else {
			holder.lltSpaces.setBackgroundResource(R.drawable.shape_space_item1);
			holder.txtName.setTextColor(0xFFAAAAAA);
		}

		holder.txtName.setText(spacees.get(position).getSeat_no());

		// A space that is idle but not lockable, or lockable but not idle, still falls into the
		// occupied branch.
		if ("1".equals(space.getLockflag()) && "1".equals(space.getIdle())) {
			holder.txtStatus.setText(context.getResources().getString(
					R.string.reservation_info_spaces_type_idle));
			holder.txtStatus.setTextColor(0xFF58C262);
		} else {
			holder.txtStatus.setText(context.getResources().getString(
					R.string.reservation_info_spaces_type_occupancy));
			holder.txtStatus.setTextColor(0xFFFF0000);
			// Setting the name red here comes after the selection colour, so a selected occupied
			// space shows a red name on the highlighted background.
			holder.txtName.setTextColor(0xFFFF0000);
		}

		return convertView;
	}

	public static class ViewHolder {
		LinearLayout lltSpaces;
		TextView txtName;
		TextView txtStatus;
	}

	/**
	 * Only records the index; the highlight appears when the list next redraws its rows and
	 * `getView` runs again.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}
}
