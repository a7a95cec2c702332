package com.garrovio.MFPParkingYY.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面适配器：每页一个视图，标题给 PagerSlidingTabStrip 显示
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> mViews;
	private String[] mTitles;

	public MyPagerAdapter(List<View> views, String[] titles) {
		this.mViews = views;
		this.mTitles = titles;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViews.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}
}
