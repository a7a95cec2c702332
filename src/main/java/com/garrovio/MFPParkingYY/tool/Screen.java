/*
 * Reads the display's pixel width and height, and the system status-bar height, from the resources
 * of the activity it is given.
 */
package com.garrovio.MFPParkingYY.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/** 屏幕尺寸 */
public class Screen {
	private Activity activity;

	public Screen(Activity activity) {
		this.activity = activity;
	}

	public int getWidth() {
		return metrics().widthPixels;
	}

	public int getHeight() {
		return metrics().heightPixels;
	}

	public int getStatusBarHeight() {
		// Looks the framework dimen up by name; if it is absent the id is 0 and the height is
		// reported as 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	private DisplayMetrics metrics() {
		return activity.getResources().getDisplayMetrics();
	}
}
