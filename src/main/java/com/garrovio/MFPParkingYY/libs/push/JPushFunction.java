/*
 * Starts the push service on the application context and reads its registration id. The listener
 * is only stored here.
 */
package com.garrovio.MFPParkingYY.libs.push;

import cn.jpush.android.api.JPushInterface;

import com.ice.ICEApplication;

/**
 * 推送（单例）：初始化推送服务，取注册 ID；推送事件交给 JPushListener。
 */
public class JPushFunction {

	private static final JPushFunction INSTANCE = new JPushFunction();

	private JPushListener listener;

	public static JPushFunction getInstance() {
		return INSTANCE;
	}

	public void initialization() {
		JPushInterface.init(ICEApplication.getContext());
	}

	/** 注册 ID（还没注册时为 ""） */
	public String getRegistrationID() {
		return JPushInterface.getRegistrationID(ICEApplication.getContext());
	}

	public void setJPushListener(JPushListener listener) {
		this.listener = listener;
	}
}
