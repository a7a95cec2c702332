package com.garrovio.MFPParkingYY.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 多抽屉容器：每个标签视图对应一块面板；点标签打开（或收起）它的面板，同时收起其它面板；
 * 面板打开时本容器显示为半透明背景，点背景收起面板
 */
public class MultiDrawerLayout extends FrameLayout {

	private View showing; // 当前打开的面板
	private int showingLabel;
	private OnMdlShowListener showingListener;
	private OnBgClickListener mListener;

	public MultiDrawerLayout(Context context) {
		this(context, null);
	}

	public MultiDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0x80000000);
		setVisibility(View.GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (mListener != null) {
					mListener.onBgClickListener();
				}
			}
		});
	}

	/** 标签在本容器所在的视图树中查找 */
	public void addContentView(int labelId, int layoutRes, OnMdlShowListener listener) {
		addContentView(null, labelId, layoutRes, listener);
	}

	/** 标签在 root 中查找（root 为 null 时在本容器所在的视图树中查找） */
	public void addContentView(View root, final int labelId, int layoutRes, final OnMdlShowListener listener) {
		final View panel = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		panel.setClickable(true); // 面板上的点击不落到背景上
		panel.setVisibility(View.GONE);
		addView(panel);
		View label = (root != null ? root : getRootView()).findViewById(labelId);
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean open = showing != panel;
				hide();
				if (open) {
					showing = panel;
					showingLabel = labelId;
					showingListener = listener;
					panel.setVisibility(View.VISIBLE);
					setVisibility(View.VISIBLE);
					if (listener != null) {
						listener.onMdlShow(labelId, true);
					}
				}
			}
		});
	}

	/** 收起打开的面板 */
	public void hide() {
		if (showing != null) {
			showing.setVisibility(View.GONE);
			showing = null;
			if (showingListener != null) {
				showingListener.onMdlShow(showingLabel, false);
			}
		}
		setVisibility(View.GONE);
	}

	public void setmListener(OnBgClickListener mListener) {
		this.mListener = mListener;
	}

	public interface OnMdlShowListener {
		void onMdlShow(int label, boolean isShowing);
	}

	public interface OnBgClickListener {
		void onBgClickListener();
	}
}
