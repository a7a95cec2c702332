/*
 * Wraps a title bar found by id, either inside a given view or in the activity, and inflates it
 * first if it is a ViewStub. setInitialization must run before any getter, since all child fields
 * stay null until then. The return button finishes the activity and is hidden when returnChecked
 * is false. The first function button is hidden at setup and shown by its getter.
 */
package com.garrovio.MFPParkingYY.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

/**
 * 标题栏视图
 * 
 */
public class ShareParkingTitle {

	private TextView txtTitle; // 标题文本
	private ImageButton mReturnIB; // 返回按钮
	private Button btnFunction; // 功能按钮（右侧）
	private Button btnFunction2; // 功能按钮（右侧2）

	private BaseActivity activity;
	private View view;
	private boolean bReturn;
	private int resId;

	public ShareParkingTitle(BaseActivity act, int id, boolean returnChecked) {
		this(act, null, id, returnChecked);
	}

	/**
	 * With a null view the title is searched in the whole activity.
	 */
	public ShareParkingTitle(BaseActivity act, View view, int id, boolean returnChecked) {
		this.activity = act;
		this.view = view;
		this.bReturn = returnChecked;
		this.resId = id;
	}

	public void setInitialization() {
		setFindView();
		setListener();
		if (!bReturn) {
			mReturnIB.setVisibility(View.GONE);
		}
		// Only the first function button is hidden here; the second keeps its layout visibility.
		btnFunction.setVisibility(View.GONE);
	}

	private void setFindView() {
		View view;

		if (this.view != null) {
			view = this.view.findViewById(resId);
		} else {
			view = activity.findViewById(resId);
		}

		if (view instanceof ViewStub) {
			ViewStub v = (ViewStub) view;
			// The inflated layout replaces the stub, so children are looked up in the real title
			// view.
			view = v.inflate();
		}

		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		mReturnIB = (ImageButton) view.findViewById(R.id.btnReturn);
		btnFunction = (Button) view.findViewById(R.id.btnFunction);
		btnFunction2 = (Button) view.findViewById(R.id.btnFunction2);
	}

	private void setListener() {
		// 返回按钮事件监听
		mReturnIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
	}

	/**
	 * 获取标题文本
	 * 
	 * @return
	 */
	public TextView getTxtTitle() {
		return txtTitle;
	}

	/**
	 * 获取功能按钮（右侧）
	 * 
	 * @return
	 */
	public Button getBtnFunction() {
		// Calling this getter has a side effect: it makes the button visible, so use it only when
		// the button should appear.
		if (btnFunction.getVisibility() == View.GONE) {
			btnFunction.setVisibility(View.VISIBLE);
		}
		return btnFunction;
	}

	/**
	 * 获取功能按钮（右侧2）
	 * 
	 * @return
	 */
	public Button getBtnFunction2() {
		if (btnFunction2.getVisibility() == View.GONE) {
			btnFunction2.setVisibility(View.VISIBLE);
		}
		return btnFunction2;
	}

	/**
	 * 获取返回按钮
	 */
	public ImageButton getImgReturn() {
		return mReturnIB;
	}
}
