/*
 * Tab-host version of the base activity, with the same list registration, index bookkeeping and
 * one-launch-per-resume gate on top of TabActivity. Its screen has no popup list, and content goes
 * straight into the vertical column. Each prompt id becomes a full-size overlay on the root. The
 * notice for a missing application is laid over everything instead of appended to the column.
 */
package com.ice.app;

import android.app.Activity;
import android.app.TabActivity;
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
public class ICETabActivity extends TabActivity implements ICEActivityManage {

	@SuppressWarnings("unused")
	private final static String TAG = "ICETabActivity";

	/**
	 * Navigation gate: false after finish or a launch, true after registration, onResume or
	 * restore.
	 */
	private boolean run = false;
	/**
	 * Slot in the shared list, or -1 when unregistered, which makes the list-touching methods
	 * skip.
	 */
	private int index = -1;
	/**
	 * Read only inside setICEContentView during onCreate; -1 means no title or placeholder
	 * content.
	 */
	private int layoutTitleId = -1, layoutId = -1;
	private List<Integer> layoutPromptIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setICEContentView sets content, as window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setICEContentView(this);

		if (ICEDebug.checkStatusAndCreat(this)) {
			run = true;
			// Index equals the list size before the add; with 3 listed, it gets slot 3.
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
		// Puts this instance back into its own slot.
		if (index != -1)
			ICEApplication.getListActivitys().set(index, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (index == -1)
			return;
		// Removes by position, moving later entries down one slot.
		ICEApplication.getListActivitys().remove(index);

		// 重新排序
		int selIndex;
		// Lowers each later index by one to match its new slot, e.g. 4 becomes 3.
		for (int i = index; i < ICEApplication.getListActivitys().size(); i++) {
			selIndex = ICEApplication.getListActivitys().get(i).getIndex();
			ICEApplication.getListActivitys().get(i).setIndex(selIndex - 1);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Closing blocks any further launch.
		run = false;
	}

	@SuppressWarnings("deprecation")
	public void setICEContentView(Activity activity) {

		// Without a crash handler, only a toast reports it.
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

		// inflate title
		if (layoutTitleId != -1) {
			// The title keeps its own height at the top of the column.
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
			View vContent = View.inflate(activity, layoutId, null);
			// Content fills the column below the title.
			lltContent.addView(vContent, rlp);
		}

		rltMain.addView(lltContent, rlp);

		if (layoutPromptIds != null) {
			// inflate prompt
			View vPrompt;
			for (int i = 0; i < layoutPromptIds.size(); i++) {
				vPrompt = View.inflate(activity, layoutPromptIds.get(i), null);
				// The empty listener makes each prompt absorb taps over the screen beneath.
				vPrompt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
				rltMain.addView(vPrompt, rlp);
			}

		}

		if (ICEApplication.getContext() == null) {
			// 未定义 Application
			TextView txtAppNone = new TextView(activity);
			txtAppNone.setBackgroundColor(Color.WHITE);
			txtAppNone.setGravity(Gravity.CENTER);
			txtAppNone.setText(getResources().getString(
					R.string.ice_application_none));
			// Added last, so it covers title, content and prompts.
			rltMain.addView(txtAppNone, rlp);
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
	 * Same effect as onResume, usable without a resume.
	 */
	public void restore() {
		run = true;
		if (index != -1)
			ICEApplication.getListActivitys().set(index, this);
	}

	public void close() {
		// Via finish, run becomes false.
		finish();
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setLayoutTitleId(int layoutTitleId) {
		this.layoutTitleId = layoutTitleId;
	}

	public List<Integer> getLayoutPromptIds() {
		// The live list; only ids present at onCreate are inflated.
		return layoutPromptIds;
	}

	@Override
	public void startActivity(Intent intent) {
		// While run is false, launches are dropped, which stops double starts.
		if (run) {
			super.startActivity(intent);
			run = false;
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (run) {
			// Cleared before super here, unlike startActivity.
			run = false;
			super.startActivityForResult(intent, requestCode);
		}
	}

}
