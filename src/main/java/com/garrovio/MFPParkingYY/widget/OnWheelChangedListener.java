package com.garrovio.MFPParkingYY.widget;

import com.garrovio.MFPParkingYY.widget.wheelview.WheelView;

/**
 * 滚轮当前项改变的监听器
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
