package com.garrovio.MFPParkingYY.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 活动左侧的抽屉菜单：内容取自一个布局，盖在活动页面之上，宽为屏宽的八成；点右侧的半透明背景收起
 */
public class MenuDrawer {

	private Activity activity;
	private FrameLayout frame; // 背景加菜单

	public MenuDrawer(Activity activity) {
		this.activity = activity;
	}

	/** 加入菜单布局；之后可经 activity.findViewById 找到其中的视图 */
	public void setConfiguration(int layoutRes) {
		frame = new FrameLayout(activity);
		frame.setBackgroundColor(0x80000000);
		frame.setVisibility(View.GONE);
		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		View menu = LayoutInflater.from(activity).inflate(layoutRes, frame, false);
		menu.setClickable(true);
		int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		frame.addView(menu, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(frame,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 打开或收起 */
	public void toggle() {
		frame.setVisibility(frame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void close() {
		frame.setVisibility(View.GONE);
	}
}
