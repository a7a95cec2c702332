/*
 * Shows the signed-in member's withdrawal records in a list that supports pull-down refresh and
 * load-more at the bottom. mRefreshType is the shared state that controls queries: the listeners
 * start a query only when it is 2 (idle). They set it to 0 for a full refresh or to 1 for
 * load-more, and the query callback sets it back to 2. A refresh result replaces the adapter data
 * and a load-more result is appended. The first load starts from the setRefreshing call at the end
 * of initView.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.WithdrawalsRecordAdapter;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.Result83601041;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.List;

/**
 * 提现记录
 * 
 */
public class WithdrawalsRecordActivity extends BaseActivity {

	private BaseTitle title;
	private PullToRefreshListView vLvShareParking;
	
	private WithdrawalsRecordAdapter mWithdrawalsRecordAdapter;
	/**
	 * Page size sent with every query, passed as a string like the other query arguments.
	 */
	private static final String MAXCOUNT = "20";
	/**
	 * Query state: 2 idle, 0 refresh from the start, 1 loading more; the callback reads it to
	 * choose between replacing and appending.
	 */
	private int mRefreshType;
	private View vLlLoadingMore;

	@Override
	protected void setContentView() {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_withdrawals_record);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Must start at 2, or neither listener would ever issue the first query.
		mRefreshType = 2; // 空闲，可发起查询
	}

	@Override
	protected void initView() {
		title.setInitialization();
		title.getTxtTitle().setText(R.string.withdrawals_record);
		
		vLvShareParking = (PullToRefreshListView) findViewById(R.id.vLvShareParking);
		
		ListView listView = vLvShareParking.getRefreshableView();
		// Inflated against the list so its layout params resolve, but not attached; addFooterView
		// does the attaching.
		View v = LayoutInflater.from(WithdrawalsRecordActivity.this).inflate(R.layout.loading_more, listView, false);
		vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
		listView.addFooterView(v);
		
		mWithdrawalsRecordAdapter = new WithdrawalsRecordAdapter(this);
		vLvShareParking.setAdapter(mWithdrawalsRecordAdapter);
		vLvShareParking.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Drops a pull while another query is still in flight.
				if (mRefreshType == 2) {
					mRefreshType = 0;
					querySeatRentalInfo("0"); // 查询最新
				}
			}
		});
		vLvShareParking.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (mRefreshType == 2) {
					vLlLoadingMore.setVisibility(View.VISIBLE);
					mRefreshType = 1;
					// The number of rows already shown is sent as maxid, e.g. "20" after one full
					// page, so the next page follows them.
					querySeatRentalInfo(String.valueOf(mWithdrawalsRecordAdapter.getCount())); // 查询更多
				}
			}
		});
		
		// The prompt stays up until the query callback calls hidePrompt.
		showPrompt("");
		// Enters the refreshing state without scrolling the header; in this library that calls
		// onRefresh, which runs the first query.
		vLvShareParking.setRefreshing(false);
	}

	@Override
	protected void onEventMain(AllEvents evt) {

	}

	// 拨号
	public void onDialClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * 提现记录查询
	 * @param maxid
	 */
	private void querySeatRentalInfo(String maxid) {

		String login_name = Cache.getUser().getMemberName();
		String trade_flag = "";
		
		ShortShareFunction.QryAssetsWithDrawRecord(WithdrawalsRecordActivity.this, login_name, trade_flag, maxid, MAXCOUNT,
				new RequestCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean result, Object obj, int nBusinessID) {
						if (result) {
							// A successful result is expected to carry a list of records; the cast
							// is unchecked.
							List<Result83601041> rets = (List<Result83601041>) obj;
							if (mRefreshType == 0) {
								mWithdrawalsRecordAdapter.setData(rets);
							} else {
								mWithdrawalsRecordAdapter.addData(rets);
							}
							mWithdrawalsRecordAdapter.notifyDataSetChanged();
						}
						// Runs on failure as well as success, so the prompt, refresh header and
						// footer always clear. Resetting to 2 here is what allows the next query.
						hidePrompt();
						vLvShareParking.onRefreshComplete();
						mRefreshType = 2;
						vLlLoadingMore.setVisibility(View.INVISIBLE);
					}
				});
	}
}
