/*
 * Wraps an Android Dialog whose window shows the alert_dialog layout, with a FrameLayout slot into
 * which callers place their own content view. Every setter returns this, so calls can be chained,
 * ending in show().
 */
package com.garrovio.MFPParkingYY.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.garrovio.MFPParkingYY.R;

public class CustomDialog {

	private Context mContext;
	private Dialog dialog;
	private FrameLayout mViewContent;
	private View mView;
	
	public CustomDialog(Context context) {
	   mContext = context;
	   dialog = new Dialog(mContext, R.style.dialog);
	   Window window = dialog.getWindow();
	   window.setContentView(R.layout.alert_dialog);
	   mViewContent = (FrameLayout) window.findViewById(R.id.alert_content);
	}
	
	public CustomDialog setContentView(int viewId) {
		// The slot is passed as the parent so the inflated view gets its layout params, and it is
		// added by the overload below rather than attached here.
		mView = LayoutInflater.from(mContext).inflate(viewId, mViewContent, false);
		setContentView(mView);
		return this;
	}
	
	public CustomDialog setContentView(View view) {
		// Clears the slot first, so it holds one content view at a time.
		mViewContent.removeAllViews();
		mViewContent.addView(view);
		return this;
	}
	
	public CustomDialog show() {
		dialog.show();
		return this;
	}

	public CustomDialog cancel() {
		dialog.cancel();
		return this;
	}
	
	public CustomDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}
	
	public FrameLayout getViewContent() {
		return mViewContent;
	}
	
	/**
	 * Only set by the resource-id overload; after setContentView(View) it still holds the earlier
	 * inflated view, or null if there is none.
	 */
	public View getView() {
		return mView ;
	}
}
