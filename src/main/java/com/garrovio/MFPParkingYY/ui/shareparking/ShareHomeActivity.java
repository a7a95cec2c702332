/*
 * Hosts ShareHomeFragment: it sets the layout and then places the fragment into the R.id.fragments
 * container. All other screen behaviour lives in the fragment.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

/**
 * 共享停车
 */
public class ShareHomeActivity extends BaseActivity {

	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	protected void setContentView() {
		setLayoutId(R.layout.activity_share_home_test);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		// Each call adds a new fragment instance through a committed transaction, and nothing here
		// checks whether one is already attached.
		ShareHomeFragment fragment = new ShareHomeFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.fragments, fragment);
		transaction.commit();
	}
}
