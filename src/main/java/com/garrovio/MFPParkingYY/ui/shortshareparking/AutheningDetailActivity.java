/*
 * Static screen for a space whose authentication is still in progress, with a titled header and a
 * contact row that opens the system dialer.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 认证中点击详细信息查看界面
 */
public class AutheningDetailActivity extends BaseActivity {

	private BaseTitle mTitle;
	private LinearLayout makePhone;

	@Override
	protected void setContentView() {
		mTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_authening);
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		mTitle.setInitialization();
		mTitle.getTxtTitle().setText("认证中");

		makePhone = (LinearLayout) findViewById(R.id.phone_container);
		
		makePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//调用系统拨打电话界面
	            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-000"));
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onEventMain(AllEvents events) {
		
	}

}
