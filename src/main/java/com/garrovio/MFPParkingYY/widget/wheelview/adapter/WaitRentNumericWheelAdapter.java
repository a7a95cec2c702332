/*
 * Supplies WheelView rows for min, min+n and so on up to max. The count is (max-min)/n+1, so min
 * 0, max 59 and n 5 give 12 items, the last being 55. Each row is a TextView, or the text view
 * inside the itemResource layout, with its text centred. It shows the formatted number plus label,
 * prefixed by a month when c is set, or one of two fixed texts when style is on.
 */
package com.garrovio.MFPParkingYY.widget.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 数字滚轮适配器：min, min+n ... max，按 format 格式化，项视图取自 itemResource
 */
public class WaitRentNumericWheelAdapter implements WheelViewAdapter {

	private Context context;
	private int min, max, n = 1;
	private String format, label = "";
	private int itemResource, itemTextResource;
	private Calendar c; // 有日历时项前显示月份
	private boolean style; // 出租方式样式：0 项为“重复”，其余为“只租一次”

	public WaitRentNumericWheelAdapter(Context context, int min, int max, String format) {
		this.context = context;
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setC(Calendar c) {
		this.c = c;
	}

	public void setN(int n) {
		this.n = n;
	}

	public void setStyle(boolean style) {
		this.style = style;
	}

	@Override
	public int getItemsCount() {
		return (max - min) / n + 1;
	}

	/** 项的数值文字（不含标签） */
	public CharSequence getItemText(int index) {
		int value = min + index * n;
		return format != null ? String.format(format, value) : String.valueOf(value);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is. Otherwise the layout is inflated, or a bare TextView
		// is made when no layout is set.
		View view = convertView != null ? convertView : itemResource != 0
				? LayoutInflater.from(context).inflate(itemResource, parent, false) : new TextView(context);
		TextView tv = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
		tv.setGravity(Gravity.CENTER);
		if (style) {
			tv.setText(index == 0 ? "重复" : "只租一次");
		} else {
			// Calendar months count from 0, hence the + 1.
			tv.setText((c != null ? (c.get(Calendar.MONTH) + 1) + "月" : "") + getItemText(index) + label);
		}
		return view;
	}
}
