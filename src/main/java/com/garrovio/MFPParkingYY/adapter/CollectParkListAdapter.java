/*
 * Shows the name of the parking lot inside each favourite entry, one text view per row, reusing
 * row views through a ViewHolder kept in the row's tag.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.CollectModel;
import com.garrovio.MFPParkingYY.model.ParkModel;

import java.util.List;

public class CollectParkListAdapter extends BaseAdapter {
	private List<CollectModel> collects;
	private Context mContext;

	static class ViewHolder {
		private TextView tvCollectParkName;
	}

	public CollectParkListAdapter(Context context, List<CollectModel> collects) {
		mContext = context;
		this.collects = collects;
	}

	@Override
	public int getCount() {
		return collects.size();
	}

	/**
	 * Returns CollectModel rather than Object so getView can reach the park without a cast.
	 */
	@Override
	public CollectModel getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the park's name is shown; the rest of the favourite entry is not read here.
		ParkModel model = getItem(position).getPark();
		CollectParkListAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_park, null);
			holder = new CollectParkListAdapter.ViewHolder();
			holder.tvCollectParkName = (TextView) convertView.findViewById(R.id.tvCollectParkName);
			convertView.setTag(holder);
		} else {
			holder = (CollectParkListAdapter.ViewHolder) convertView.getTag();
		}
		holder.tvCollectParkName.setText(model.getParkName());

		return convertView;
	}
}
