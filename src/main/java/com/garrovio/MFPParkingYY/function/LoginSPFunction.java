/*
 * Reads the saved login mode and WeChat profile fields from preferences, using a new
 * ICEPreferences for each read. The single instance is created lazily without locking.
 */
package com.garrovio.MFPParkingYY.function;

import com.ice.util.ICEPreferences;

/**
 * 本地保存的登录方式与微信资料（ICEPreferences）。登录方式：1 账号，2 账号绑定微信，3 仅微信
 */
public class LoginSPFunction {
	private static LoginSPFunction instance;

	public static LoginSPFunction getInstance() {
		if (instance == null) {
			instance = new LoginSPFunction();
		}
		return instance;
	}

	public int getLoginTag() {
		// Returns mode 1 when nothing is stored. The text fields below return empty strings
		// instead.
		return new ICEPreferences().getData("tag_login_tag", 1);
	}

	public String getWXNickName() {
		return new ICEPreferences().getData("tag_wx_nickname", "");
	}

	public String getWXSex() {
		return new ICEPreferences().getData("tag_wx_sex", "");
	}

	public String getWXHeadImgUrl() {
		return new ICEPreferences().getData("tag_wx_headimgurl", "");
	}
}
