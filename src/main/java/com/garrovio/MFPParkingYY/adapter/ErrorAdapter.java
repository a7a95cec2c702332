/*
 * Shows a fixed list of five error reasons, one text row each, from a static list filled once when
 * the class loads; getItem returns the reason text so a caller can read the chosen string.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;

import java.util.ArrayList;

public class ErrorAdapter extends BaseAdapter {
	/**
	 * Shared by all instances; the add order fixes positions, e.g. position 3 is 重复扣费 and position
	 * 4 is 其它错误.
	 */
	private static final ArrayList<String> errors = new ArrayList<String>();
	static {
		errors.add("入场时间不对");
		errors.add("出场时间不对");
		errors.add("收费金额不准确");
		errors.add("重复扣费");
		errors.add("其它错误");

	}

	@Override
	public int getCount() {

		return errors.size();
	}

	@Override
	public String getItem(int position) {

		return errors.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater
					.inflate(R.layout.error_item, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_error);

			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		holder.textView.setText(errors.get(position));

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}

}
