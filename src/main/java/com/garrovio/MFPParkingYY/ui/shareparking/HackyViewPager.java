/*
 * A ViewPager whose only change is a guarded touch intercept; both constructors pass straight
 * through, so it can be created in code or inflated from layout XML.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager：多指缩放时 ViewPager 可能因找不到触点而抛出 IllegalArgumentException，这里吞掉它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false means the pager does not take this event, so it passes on to the
			// child view.
			return false;
		}
	}
}
