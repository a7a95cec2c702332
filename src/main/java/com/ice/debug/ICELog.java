/*
 * Debug and info messages are logged only when ICEDebug reports debug mode, and errors always.
 * String.valueOf turns a null message into the text null.
 */
package com.ice.debug;

import android.util.Log;

/**
 * 日志输出类，只在Debug模式下输出(错误日志总是输出)
 */
public class ICELog {

	public static void d(String tag, String msg) {
		if (ICEDebug.isDebug()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (ICEDebug.isDebug()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
