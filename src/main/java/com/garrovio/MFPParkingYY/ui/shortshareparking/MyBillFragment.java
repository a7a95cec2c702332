/*
 * Lists the member's account transactions and filters them by a bill kind chosen in a drawer.
 * Every onStart shows a prompt and requests the transaction serial for the cached user's member
 * id. Message 1315 replaces all with the result, and showKind rebuilds models, the list the
 * TraceAdapter1 reads, for the current kind. Choosing a kind calls onStateChange, which refilters
 * without a new request, and tapping a row opens MyBillDetailActivity with that TraceEX.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.TraceAdapter1;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 短租车位--我的账单
 * 
 */
public class MyBillFragment extends BaseFragment implements ShortShareLabelMultiDrawer.OnStateChangeListener {

	private CheckBox mStateBtn;
	private ShortShareLabelMultiDrawer mDrawer;
	private PullToRefreshListView mListView;
	private List<String> states;
	/**
	 * The adapter holds this reference, so it is changed in place with clear and add and never
	 * reassigned.
	 */
	private ArrayList<TraceEX> models = new ArrayList<TraceEX>();
	/**
	 * The unfiltered last reply, kept so that changing the kind needs no new request.
	 */
	private ArrayList<TraceEX> all = new ArrayList<TraceEX>();
	/**
	 * Survives onStart reloads, so a refresh keeps the chosen filter.
	 */
	private String kind = "全部";
	/** 各类账单的交易代码（按 TraceAdapter1 的名称归类），下标同 states */
	private static final String[] KIND_CODES = { "", "01020101 01020104 01010212 01010216",
			"02050515 02050519 02050516 02050518 02050517 02050550 02070101", "02050616 02050615 02050715", "02070100" };
	private TraceAdapter1 adapter;

	@Override
	public void onStart() {
		super.onStart();
		activity.showPrompt("");
		// 凭证管理接口
		UserAssetsFunction.queryAccountCapitalSerial(Cache.getUser().getMemberId(), mHandler);
	}
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vView = inflater.inflate(R.layout.short_share_fragment, container,false);
		
		mStateBtn = (CheckBox) vView.findViewById(R.id.radio_state);
		mListView = (PullToRefreshListView)vView. findViewById(R.id.vLvShareParking);

		states = new ArrayList<String>();
		// The positions must match KIND_CODES, because showKind uses states.indexOf(kind) as the
		// index into that array.
		states.add(0, "全部");
		states.add(1, "冲值&红包");
		states.add(2, "停车消费");
		states.add(3, "增值服务消费");
		states.add(4, "车位收入");
		mDrawer = new ShortShareLabelMultiDrawer(vView, states);

		initViewData();
		return vView;
	}

	private void initViewData() {

		mDrawer.setmListener(this);

		mStateBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The button text color follows its checked state.
				if (isChecked) {
					mStateBtn.setTextColor(activity.getResources().getColor(R.color.renewal_bg));
				} else {
					mStateBtn.setTextColor(activity.getResources().getColor(R.color.common_black));
				}
			}
		});

		adapter = new TraceAdapter1(activity,models);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's TraceEX is passed under "trace", the extra MyBillDetailActivity reads.
				startActivity(new Intent(activity, MyBillDetailActivity.class).putExtra("trace", (TraceEX) parent.getItemAtPosition(position)));
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onEventMain(AllEvents event) {
	}

	/** 选了账单类型时只显示该类账单，并取消选中状态按钮 */
	@Override
	public void onStateChange(boolean clickBg, String state) {
		// When clickBg is true the kind stays the same, but the button is still unchecked below.
		if (!clickBg) {
			kind = state;
			mStateBtn.setText(state);
			showKind();
		}
		mStateBtn.setChecked(false);

	}

	private void showKind() {
		int k = states.indexOf(kind);
		// For example, kind "车位收入" gives index 4 and the codes ["02070100"]; index 0 splits ""
		// into [""], but k == 0 skips the code check, so every trace is shown.
		List<String> codes = Arrays.asList(KIND_CODES[k].split(" "));
		models.clear();
		for (TraceEX t : all)
			if (k == 0 || codes.contains(t.getDigital_code())) models.add(t);
		adapter.notifyDataSetChanged();
	}
	
	/* 消息获取回调 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1315:
				activity.hidePrompt();
				ArrayList<TraceEX> result = new ArrayList<TraceEX>();
				result = (ArrayList<TraceEX>) msg.obj;
				// Cleared before the reply is added, so repeated onStart replies don't pile up
				// duplicates.
				all.clear();
				all.addAll(result);
				showKind();
				break;
			default:
				break;
			}
		}
	};
}
