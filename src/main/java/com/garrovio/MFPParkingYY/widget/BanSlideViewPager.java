package com.garrovio.MFPParkingYY.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动翻页的 ViewPager：只由 setCurrentItem 翻页，滑动留给页面里的视图（如地图）
 */
public class BanSlideViewPager extends ViewPager {

	public BanSlideViewPager(Context context) {
		super(context);
	}

	public BanSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
