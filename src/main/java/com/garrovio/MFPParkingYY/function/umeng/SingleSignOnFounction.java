package com.garrovio.MFPParkingYY.function.umeng;

import android.app.Activity;

/**
 * 友盟推送、分享（单例）。友盟推送和分享的 SDK 没有（统计 MobclickAgent 在 BaseActivity 里），
 * 所以登记不做事。
 */
public class SingleSignOnFounction {

	private static final SingleSignOnFounction INSTANCE = new SingleSignOnFounction();

	public static SingleSignOnFounction getInstance() {
		return INSTANCE;
	}

	public void umengRegister(Activity activity) {
	}
}
