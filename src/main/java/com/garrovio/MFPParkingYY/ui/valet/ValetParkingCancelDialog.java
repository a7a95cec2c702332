/*
 * Wraps a styled Dialog with fluent setup. You construct it with a Context, call builder to
 * inflate the views, chain the setters, then call show. The close text always dismisses the
 * dialog, while the cancel text runs the caller's listener first and then dismisses.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;

public class ValetParkingCancelDialog {

	private Context context;
	private Dialog dialog;
	private TextView tvTitle;
	private TextView tvMsg;
	private TextView tvCancel;
	private TextView tvClose;
	private Display display;
	private FrameLayout lLayout_bg;

	/**
	 * Only the default display is kept here. The views do not exist until builder runs, so calling
	 * the setters or show before it throws NullPointerException.
	 */
	public ValetParkingCancelDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ValetParkingCancelDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_valet_parking_cancel, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (FrameLayout) view.findViewById(R.id.lLayout_bg);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvMsg = (TextView) view.findViewById(R.id.tvMsg);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvClose = (TextView) view.findViewById(R.id.tvClose);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// The card is 85% of the screen width, so 1080 px gives 918, and its height wraps the
		// content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		tvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return this;
	}

	public ValetParkingCancelDialog setTitle(String title) {
		tvTitle.setText(title);
		return this;
	}

	public ValetParkingCancelDialog setMsg(String msg) {
		tvMsg.setText(msg);
		return this;
	}

	public ValetParkingCancelDialog setButtonMsg(String msg) {
		tvCancel.setText(msg);
		return this;
	}

	/**
	 * The listener runs before the dialog is dismissed, and a null listener throws only once the
	 * button is clicked.
	 */
	public ValetParkingCancelDialog setNegativeButton(final View.OnClickListener listener) {
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
