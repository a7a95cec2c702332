/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which cannot be had here.
 * There is no push service: the lifecycle hooks do nothing and no registration id is ever given.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	/** The id the push service gives this device; "" until it has registered (here: never). */
	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
