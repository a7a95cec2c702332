package com.garrovio.MFPParkingYY.widget;

/**
 * 删除一行的回调
 */
public interface OnDeleteListioner {

	void onDelete(int position);
}
