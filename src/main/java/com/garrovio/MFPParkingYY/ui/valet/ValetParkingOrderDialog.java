/*
 * Confirmation dialog for ordering a valet. builder() inflates the layout and creates the Dialog,
 * so it must be called before the button setters or show, which use the views and dialog it
 * builds. Each button runs the caller's listener and then dismisses the dialog.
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

/**
 * 呼叫代泊员（下单）确认框
 */
public class ValetParkingOrderDialog {

	private Context context;
	private Dialog dialog;
	private TextView tvConfirm;
	private TextView tvCancel;
	/**
	 * Default display of the context, read once and used to size the dialog.
	 */
	private Display display;
	private FrameLayout lLayout_bg;

	public ValetParkingOrderDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ValetParkingOrderDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_valet_parking_order, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (FrameLayout) view.findViewById(R.id.lLayout_bg);
		tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// The panel is 85% of the screen width, for example 918 px on a 1080 px screen, and its
		// height follows its content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public ValetParkingOrderDialog setPositiveButton(final View.OnClickListener listener) {
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first; the dialog is dismissed after it returns.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public ValetParkingOrderDialog setNegativeButton(final View.OnClickListener listener) {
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
