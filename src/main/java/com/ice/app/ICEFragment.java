/*
 * Base fragment that builds its view from layout ids each time onCreateView runs. Its tree is
 * simpler than the activities' tree: title and content in a vertical column, one optional prompt
 * overlay, and a white notice over everything when no application context exists. It passes the
 * host activity to ICEDebug.checkStatusAndCreat, ignores the result, and keeps no list slot or
 * navigation gate.
 */
package com.ice.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ice.ICEApplication;
import com.ice.R;
import com.ice.debug.ICEDebug;

/**
 * Fragment 控制类
 * 
 */
public class ICEFragment extends Fragment {
	
	/**
	 * Layout resource ids, with -1 meaning none; set them before onCreateView for them to take
	 * effect.
	 */
	private int layoutTitleId = -1, layoutId = -1, layoutPromptId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflater and container are not used; the tree is built by hand with the host
		// activity as context.
		View view = setICEContentView(null);

		ICEDebug.checkStatusAndCreat(getActivity());

		return view;
	}

	@SuppressWarnings("deprecation")
	public View setICEContentView(View v) {

		// Needs ICEApplication.crashHandler to be set and the fragment to be attached, since
		// getActivity() supplies every context below.
		ICEApplication.crashHandler.setUpdateActivity(getActivity());

		// ice main
		RelativeLayout rltMain = new RelativeLayout(getActivity());

		// main content
		LinearLayout lltContent = new LinearLayout(getActivity());
		lltContent.setOrientation(LinearLayout.VERTICAL);

		// app content
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		
		// inflate title
		if (layoutTitleId != -1) {
			RelativeLayout.LayoutParams rlpTitle = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			View vTitle = View.inflate(getActivity(), layoutTitleId, null);
			lltContent.addView(vTitle, rlpTitle);
		}

		if (layoutId == -1) {
			// 未定义 Layout Content 布局文件
			TextView txtContentNone = new TextView(getActivity());
			txtContentNone.setText(getResources().getString(
					R.string.ice_layout_none));
			lltContent.addView(txtContentNone);
		} else {
			// inflate content
			View vContent = View.inflate(getActivity(), layoutId, null);
			// Content goes straight into the column at fill-parent size, with no popup layer.
			lltContent.addView(vContent, rlp);
		}

		rltMain.addView(lltContent, rlp);

		// inflate prompt
		if (layoutPromptId != -1) {
			// Added after the column, the prompt covers title and content, and its empty listener
			// takes taps.
			View vPrompt = View.inflate(getActivity(), layoutPromptId, null);
			vPrompt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			rltMain.addView(vPrompt, rlp);
		}

		if (ICEApplication.getContext() == null) {
			// 未定义 Application
			TextView txtAppNone = new TextView(getActivity());
			txtAppNone.setBackgroundColor(Color.WHITE);
			txtAppNone.setGravity(Gravity.CENTER);
			txtAppNone.setText(getResources().getString(
					R.string.ice_application_none));
			// Added last at fill-parent size, so the notice covers the whole fragment.
			rltMain.addView(txtAppNone, rlp);
		}

		// onCreateView returns this tree unchanged to the framework.
		return rltMain;
	}
	
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setLayoutTitleId(int layoutTitleId) {
		this.layoutTitleId = layoutTitleId;
	}
	
	public void setLayoutPromptId(int layoutPromptId) {
		this.layoutPromptId = layoutPromptId;
	}
}
