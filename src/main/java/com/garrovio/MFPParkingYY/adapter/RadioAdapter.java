/*
 * Shows a single-choice list in which the selected model's row gets orange text and a visible
 * check mark. Selection lives in the models' isSelect, so changing it means updating the models
 * and then refreshing. A null list shows as empty.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.RadioModel;

import java.util.List;

/**
 * 单选列表Adapter，选中项文字变色并显示勾
 */
public class RadioAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected List<RadioModel<T>> radois;

	public RadioAdapter(Context context, List<RadioModel<T>> radois) {
		this.mInflater = LayoutInflater.from(context);
		this.radois = radois;
	}

	@Override
	public int getCount() {
		return radois != null ? radois.size() : 0;
	}

	@Override
	public RadioModel<T> getItem(int position) {
		return radois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_radio, parent, false);
		}
		TextView txtRadio = (TextView) convertView.findViewById(R.id.txtRadio);
		ImageView imgRadio = (ImageView) convertView.findViewById(R.id.imgRadio);
		RadioModel<T> model = radois.get(position);
		txtRadio.setText(model.getContent());
		// Both states are set on every call because rows are recycled. INVISIBLE keeps the check's
		// space, so the row layout does not shift between selected and unselected.
		txtRadio.setTextColor(model.isSelect() ? 0xFFED9523 : 0xFF333333);
		imgRadio.setVisibility(model.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
