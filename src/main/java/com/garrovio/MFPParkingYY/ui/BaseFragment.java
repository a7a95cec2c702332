/*
 * The inited flag holds back visibility callbacks until the activity is created, because
 * setUserVisibleHint can be called before the view exists. onActivityCreated then replays a
 * visible hint, and the loaded flag lets the argument-less initData run once per instance.
 * isVisible pairs every onInvisible with an earlier onInitedVisible. The fragment stays registered
 * on EventBus from onCreate to onDestroy.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrovio.MFPParkingYY.model.AllEvents;

import de.greenrobot.event.EventBus;

/**
 * 页面基类：initView 建视图，initData(Bundle) 随后；第一次可见时 initData()（只一次），
 * 每次可见 onInitedVisible()，不可见 onInvisible()；EventBus 的 AllEvents 交给 onEventMain。
 */
public class BaseFragment extends Fragment {

	protected BaseActivity activity;
	/** 当前是否可见 */
	protected boolean isVisible;
	private boolean inited; // 视图已建好
	private boolean loaded; // initData() 已调用

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity; any other activity causes a ClassCastException here.
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; registering twice without it would make EventBus
		// throw.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView(inflater, container, savedInstanceState);
		initData(savedInstanceState);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inited = true;
		// An earlier visible hint returned early because inited was false, so it is replayed now.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!inited) {
			return;
		}
		if (isVisibleToUser) {
			// loaded keeps the lazy load to the first visible pass; later visits only call
			// onInitedVisible.
			if (!loaded) {
				loaded = true;
				initData();
			}
			isVisible = true;
			onInitedVisible();
		} else if (isVisible) {
			isVisible = false;
			onInvisible();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected void initData(Bundle savedInstanceState) {
	}

	/** 第一次可见时 */
	protected void initData() {
	}

	protected void onInitedVisible() {
	}

	protected void onInvisible() {
	}

	/** 返回 true 时宿主不关闭（页面自己处理了返回） */
	public boolean isFinish() {
		return false;
	}

	protected void onEventMain(AllEvents event) {
	}

	/**
	 * EventBus calls this method by name on the main thread; subclasses override onEventMain
	 * instead.
	 */
	public void onEventMainThread(AllEvents event) {
		onEventMain(event);
	}
}
