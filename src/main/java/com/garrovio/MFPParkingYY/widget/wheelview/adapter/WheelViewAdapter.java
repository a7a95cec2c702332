package com.garrovio.MFPParkingYY.widget.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView: how many there are and the view of one of them.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
