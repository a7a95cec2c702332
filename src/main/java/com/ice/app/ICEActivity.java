/*
 * Base activity that builds its screen from layout ids, records itself in the shared list from
 * ICEApplication.getListActivitys(), and allows only one launch between resumes. onCreate calls
 * setICEContentView, so ids set after onCreate only show if setICEContentView is called again. The
 * activity joins the end of the list only when ICEDebug.checkStatusAndCreat returns true. The
 * stored index is its slot in that list: onResume and restore rewrite the slot, and onDestroy
 * removes it and shifts later entries down. The run flag gates startActivity and
 * startActivityForResult.
 */
package com.ice.app;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.ICEApplication;
import com.ice.R;
import com.ice.debug.ICEDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 控制类
 * 
 */
public class ICEActivity extends FragmentActivity implements ICEActivityManage {

	@SuppressWarnings("unused")
	private final static String TAG = "ICEActivity";

	/**
	 * Navigation gate. It is set by registration, onResume and restore, and cleared by finish and
	 * by each launch that goes through.
	 */
	private boolean run = false;
	/**
	 * Slot of this activity in the shared list, or -1 if it was never registered; -1 makes
	 * onResume, restore and onDestroy leave the list alone.
	 */
	private int index = -1;
	/**
	 * Layout resource ids read by setICEContentView; -1 means none, which drops the title or shows
	 * placeholder text in place of content.
	 */
	private int layoutTitleId = -1, layoutId = -1;
	/**
	 * Overlay layouts laid over the whole screen, title included, in list order; callers fill this
	 * through getLayoutPromptIds.
	 */
	private List<Integer> layoutPromptIds = new ArrayList<Integer>();
	/**
	 * Overlay layouts laid over the content body only, below the title.
	 */
	private List<Integer> layoutPopupIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which runs inside setICEContentView, because window
		// features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setICEContentView(this);

		if (ICEDebug.checkStatusAndCreat(this)) {
			run = true;
			// The size before the add equals the slot the add fills; with 2 activities already
			// listed, this one gets index 2.
			index = ICEApplication.getListActivitys().size();
			ICEApplication.getListActivitys().add(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		run = true;
		if (index != -1) {
			// Writes this instance back into its own slot so the list entry matches the resumed
			// activity.
			ICEApplication.getListActivitys().set(index, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (index == -1) {
			return;
		}
		// Passing an int removes by position, so every later entry moves down one slot.
		ICEApplication.getListActivitys().remove(index);

		// 重新排序
		int selIndex;
		// Keeps each later entry's index equal to its new slot; with entries 0, 1, 2 and index 1
		// destroyed, the old index 2 becomes 1.
		for (int i = index; i < ICEApplication.getListActivitys().size(); i++) {
			selIndex = ICEApplication.getListActivitys().get(i).getIndex();
			ICEApplication.getListActivitys().get(i).setIndex(selIndex - 1);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared after finish so a closing activity lets no further launch through.
		run = false;
	}

	@SuppressWarnings("deprecation")
	public void setICEContentView(Activity activity) {

		// Gives the crash handler this activity; without a handler, a short toast is the only
		// sign.
		if (ICEApplication.crashHandler != null) {
			ICEApplication.crashHandler.setUpdateActivity(activity);
		} else {
			Toast.makeText(activity,
					getResources().getString(R.string.ice_application_crash),
					Toast.LENGTH_SHORT).show();
		}

		// ice main
		RelativeLayout rltMain = new RelativeLayout(activity);

		// main content
		LinearLayout lltContent = new LinearLayout(activity);
		lltContent.setOrientation(LinearLayout.VERTICAL);

		// app content
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// inflate content layout params
		@SuppressWarnings("unused")
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// inflate title
		if (layoutTitleId != -1) {
			// The title spans the width at its own height and sits first in the vertical column.
			RelativeLayout.LayoutParams rlpTitle = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			View vTitle = View.inflate(activity, layoutTitleId, null);
			lltContent.addView(vTitle, rlpTitle);
		}

		if (layoutId == -1) {
			// 未定义 Layout Content 布局文件
			TextView txtContentNone = new TextView(activity);
			txtContentNone.setText(getResources().getString(
					R.string.ice_layout_none));
			lltContent.addView(txtContentNone);
		} else {

			// inflate content
			RelativeLayout rltBody = new RelativeLayout(activity);
			// The content fills the body; each popup added after it is drawn on top of it.
			View vContent = View.inflate(activity, layoutId, null);
			rltBody.addView(vContent, rlp);

			if (layoutPopupIds != null) {
				// inflate popup
				RelativeLayout.LayoutParams rlpPopup = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				View vPopup;
				for (int i = 0; i < layoutPopupIds.size(); i++) {
					vPopup = View.inflate(activity, layoutPopupIds.get(i),
							null);
					// An empty listener makes the overlay clickable, so it takes taps instead of
					// letting them reach the views beneath.
					vPopup.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					});
					rltBody.addView(vPopup, rlpPopup);
				}
			}
			lltContent.addView(rltBody, rlp);
		}

		rltMain.addView(lltContent);

		// Prompts go into the root after the column, so they cover both the title and the body.
		if (layoutPromptIds != null) {
			// inflate prompt
			RelativeLayout.LayoutParams rlpPrompt = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			View vPrompt;
			for (int i = 0; i < layoutPromptIds.size(); i++) {
				vPrompt = View.inflate(activity, layoutPromptIds.get(i), null);
				vPrompt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
				rltMain.addView(vPrompt, rlpPrompt);
			}

		}

		// With no application context, a white centred notice is appended to the column after the
		// body.
		if (ICEApplication.getContext() == null) {
			// 未定义 Application
			TextView txtAppNone = new TextView(activity);
			txtAppNone.setBackgroundColor(Color.WHITE);
			txtAppNone.setGravity(Gravity.CENTER);
			txtAppNone.setText(getResources().getString(
					R.string.ice_application_none));
			lltContent.addView(txtAppNone, rlp);
		}

		setContentView(rltMain);
	}

	/**
	 * 获取当前Activity是否能跳转
	 */
	public boolean isRun() {
		return run;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Does the same as onResume, for callers that re-enable navigation outside a resume.
	 */
	public void restore() {
		run = true;
		if (index != -1) {
			ICEApplication.getListActivitys().set(index, this);
		}
	}

	public void close() {
		// Goes through finish, so run also becomes false.
		finish();
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setLayoutTitleId(int layoutTitleId) {
		this.layoutTitleId = layoutTitleId;
	}

	public List<Integer> getLayoutPromptIds() {
		// Returns the field itself; ids added after onCreate appear only if setICEContentView runs
		// again.
		return layoutPromptIds;
	}

	public List<Integer> getLayoutPopupIds() {
		return layoutPopupIds;
	}

	@Override
	public void startActivity(Intent intent) {
		// Drops the launch when run is false, so a second tap before onResume or restore starts
		// nothing.
		if (run) {
			super.startActivity(intent);
			run = false;
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (run) {
			// Here run is cleared before super is called, unlike startActivity; either way it ends
			// false after a launch.
			run = false;
			super.startActivityForResult(intent, requestCode);
		}
	}

}
