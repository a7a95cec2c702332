/*
 * Shows the about screen: the app version, an internal build number that appears only when
 * ICEDebug reports debug mode, and a hidden way into ConnParaSettingActivity by tapping the
 * version text. setICEContentView creates the title bar and sets the layout id before the base
 * class runs. onCreate then calls initialization, which binds the views, attaches the tap listener
 * and fills in the title and version text.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ice.debug.ICEDebug;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * @ClassName: AboutUsActivity
 * @Description: 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	private BaseTitle titleUi;

	/** 版本号 */
	private TextView txtRelease;
	/** 内测版本号 */
	private TextView txtTestRelease;
	/** 程序图标 */
	private ImageView mAppIconIV;

	UserModel user = MyApplication.user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}

	/**
	 * Initialization.
	 * 
	 */
	private void initialization() {
		// findViews must run first, because setOnListener and the version text below use the
		// fields it assigns.
		findViews();
		setOnListener();
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("关于我们");

		txtRelease.setText("Android版v" + MyApplication.getVersionString());
	}

	/**
	 * Find views.
	 * 
	 */
	private void findViews() {
		mAppIconIV = (ImageView) findViewById(R.id.app_icon_iv);
		txtRelease = (TextView) findViewById(R.id.txtRelease);
		txtTestRelease = (TextView) findViewById(R.id.txtTestRelease);

		mAppIconIV.setImageResource(R.drawable.about);
		// 显示内测版本号
		if (ICEDebug.isDebug()) {
			txtTestRelease.setText("内部版本号：" + MyApplication.getTestVersion());
		} else {
			// 非内测版本不显示该文本
			txtTestRelease.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the on listener.
	 * 
	 */
	private void setOnListener() {
		// 连续点击版本号超过5次进入连接参数设置
		txtRelease.setOnClickListener(new View.OnClickListener() {
			// The counter belongs to this listener instance, so it survives between taps. No timer
			// resets it, so the taps need not be quick. On the sixth tap the count is 6 > 5, the
			// settings screen opens and the count goes back to 0. After that, every further sixth
			// tap opens it again.
			private int showsetcount;

			@Override
			public void onClick(View v) {
				showsetcount++;
				if (showsetcount > 5) {
					showsetcount = 0;
					startActivity(new Intent(AboutUsActivity.this, ConnParaSettingActivity.class));
				}
			}
		});
	}

	@Override
	public void setICEContentView(Activity activity) {
		// The title bar and layout id are prepared before the base implementation runs, and
		// initialization later calls setInitialization on this titleUi.
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_about_us);
		super.setICEContentView(activity);
	}
}
