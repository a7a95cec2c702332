/*
 * Adds page titles to the view-per-page pager adapter. Titles are matched to pages by index, so
 * the array needs an entry for every view.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.view.View;

import java.util.List;

/**
 * 页面适配器：每页一个视图，标题给 PagerSlidingTabStrip 显示
 */
public class MyPagerAdapter extends ViewPagerAdapter {

	private String[] mTitles;

	public MyPagerAdapter(List<View> views, String[] titles) {
		super(views);
		this.mTitles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}
}
