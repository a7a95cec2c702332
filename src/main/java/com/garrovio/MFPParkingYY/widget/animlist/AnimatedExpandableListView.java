/*
 * Fades child rows in when a group expands and out before it collapses. Expanding marks the group
 * in the adapter's animGroup for DURATION milliseconds, and during that time getChildView starts a
 * fade-in on each child view it hands out. Collapsing fades the group's visible child rows and
 * collapses the group only after the fade has run. The adapter must be set through the
 * AnimatedExpandableListAdapter overload, or expanding runs without the fade.
 */
package com.garrovio.MFPParkingYY.widget.animlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开、收起分组时带淡入淡出动画的 ExpandableListView
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int DURATION = 200;
	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(AnimatedExpandableListAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	/** 展开分组，其子项淡入 */
	public boolean expandGroupWithAnimation(int groupPos) {
		if (adapter != null) {
			// Set before expandGroup so the child views built for the newly shown rows fade in,
			// and cleared after DURATION so later rebinds of those rows do not fade again.
			adapter.animGroup = groupPos;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					adapter.animGroup = -1;
				}
			}, DURATION);
		}
		return expandGroup(groupPos);
	}

	/** 分组的可见子项淡出后收起分组 */
	public boolean collapseGroupWithAnimation(final int groupPos) {
		for (int i = 0; i < getChildCount(); i++) {
			// Child i is a visible row, so its flat position is the first visible position plus i.
			// Unpacking that position tells whether the row is a child of groupPos.
			long pos = getExpandableListPosition(getFirstVisiblePosition() + i);
			if (getPackedPositionType(pos) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(pos) == groupPos) {
				Animation fade = new AlphaAnimation(1f, 0f);
				fade.setDuration(DURATION);
				getChildAt(i).startAnimation(fade);
			}
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				collapseGroup(groupPos);
			}
		}, DURATION);
		// This runs before the delayed collapse, so it reports whether the group is expanded at
		// the moment of the call.
		return isGroupExpanded(groupPos);
	}

	/** 子类实现 getRealChildView / getRealChildrenCount；刚展开的分组的子项在取视图时加上淡入动画 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private int animGroup = -1;

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (groupPosition == animGroup) {
				Animation fade = new AlphaAnimation(0f, 1f);
				fade.setDuration(DURATION);
				view.startAnimation(fade);
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
