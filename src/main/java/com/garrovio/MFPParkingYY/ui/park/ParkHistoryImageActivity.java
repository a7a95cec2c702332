/*
 * Shows a screen that only sets the park_history_image_activity layout; it binds no views, loads
 * no data and ignores events.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.os.Bundle;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

public class ParkHistoryImageActivity extends BaseActivity {

	@Override
	protected void onEventMain(AllEvents event) {


	}

	@Override
	protected void setContentView() {

	}

	@Override
	public void setICEContentView(Activity activity) {
		setLayoutId(R.layout.park_history_image_activity);
		super.setICEContentView(activity);
	}


	@Override
	protected void initData(Bundle savedInstanceState) {


	}

	@Override
	protected void initView() {


	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
