/*
 * Concrete bill screen that adds nothing to its base, since both hooks it must supply are empty.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.os.Message;

/**
 * 受用停车账单页面
 * 
 */
public class ValetParkingBillActivity extends ValetParkingBillBaseActivity {

	@Override
	protected void initDataForChild() {
		

	}


	@Override
	protected void handleMessageForChild(Message msg) {
		

	}
}
