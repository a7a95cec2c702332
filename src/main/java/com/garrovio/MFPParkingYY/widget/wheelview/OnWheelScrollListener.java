/*
 * WheelView calls these when a drag starts moving and when scrolling settles.
 */
package com.garrovio.MFPParkingYY.widget.wheelview;

/**
 * 滚动开始和结束的监听器
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
