package com.garrovio.MFPParkingYY.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.widget.wheelview.adapter.WheelViewAdapter;

/**
 * 数字滚轮适配器：min, min+1 ... max，显示为 "1.0" 这样的小数
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private double min, max;

	public NumericWheelAdapter(double min, double max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return (int) (max - min) + 1;
	}

	public String getItemText(int index) {
		return String.valueOf(min + index);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(20);
		tv.setPadding(0, 12, 0, 12);
		tv.setText(getItemText(index));
		return tv;
	}
}
