package com.garrovio.MFPParkingYY.widget;

/**
 * PickDialog 的回调
 */
public interface PickDialogListener {

	void onLeftBtnClick();

	void onRightBtnClick();

	void onListItemClick(int position, String string);

	void onListItemLongClick(int position, String string);

	void onCancel();
}
