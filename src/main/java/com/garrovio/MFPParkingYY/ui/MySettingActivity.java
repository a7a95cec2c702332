/*
 * Settings screen with two rows, one opening AboutUsActivity and the other UseHelpActivity, both
 * handled by the activity's own onClick.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 设置中心：关于我们、使用帮助
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
	private BaseTitle title;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_my_setting);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("设置中心");
		findViewById(R.id.rlAboutUs).setOnClickListener(this);
		findViewById(R.id.rlUseHelp).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than rlAboutUs opens UseHelpActivity. This works only because rlUseHelp
		// is the sole other view given this listener, so a new row needs its own branch.
		startActivity(new Intent(this, v.getId() == R.id.rlAboutUs ? AboutUsActivity.class : UseHelpActivity.class));
	}
}
