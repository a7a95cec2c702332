/*
 * Shows a titled dialog around a view. It is not cancelable, so the caller closes it through the
 * returned dialog.
 */
package com.ice.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * 消息框：在活动上显示带标题的视图
 */
public class ICEMessagebox {

	public static AlertDialog showViewBox(Activity activity, String text, View view) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(text).setView(view).setCancelable(false).create();
		dialog.show();
		return dialog;
	}
}
