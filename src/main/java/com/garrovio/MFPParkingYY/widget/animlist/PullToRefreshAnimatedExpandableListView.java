/*
 * Wraps an AnimatedExpandableListView in the pull-to-refresh library's adapter-view base, pulled
 * vertically.
 */
package com.garrovio.MFPParkingYY.widget.animlist;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新的 AnimatedExpandableListView
 */
public class PullToRefreshAnimatedExpandableListView extends PullToRefreshAdapterViewBase<AnimatedExpandableListView> {

	public PullToRefreshAnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected AnimatedExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		AnimatedExpandableListView lv = new AnimatedExpandableListView(context, attrs);
		// The inner list takes the platform list id, so it can be found by android.R.id.list in
		// the view tree.
		lv.setId(android.R.id.list);
		return lv;
	}
}
