/*
 * Shows the member's parking history in a pull-to-refresh list, filtered by the car and pay flag
 * picked in a drawer. setContentView builds the title and drawer, and initView binds views and
 * then calls the private initData, which wires the listeners and fetches the member's cars. With
 * more than one car it starts a pull refresh that loads the first page. Scrolling to the last item
 * loads the next page, and a drawer selection reloads from the start. mRefreshType (0 initial, 1
 * next page, 2 idle) blocks overlapping list requests.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ParkingHistoryAdapter;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.ParkHistoryModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.HistoryLabelMultiDrawer;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.List;

public class ParkHistoryActivity extends BaseActivity implements
		HistoryLabelMultiDrawer.HistoryListener {
	
    protected static final String  TAG  = "ParkHistoryActivity";
    
    private BaseTitle mTitle;
    private PullToRefreshListView mParkingHistoryList;
    private HistoryLabelMultiDrawer mHistoryMultiDrawer;
    private LinearLayout mErrorTipsContainer;
    private ImageView mErrorImg;
    private TextView mErrorTips1, mErrorTips2;
    
    private ParkingHistoryAdapter mAdapter;
    /**
     * Page size sent with each history query.
     */
    private final String MAX_COUNTS = "20";
    // 0: initial query, 1: next page, 2: idle
    private int mRefreshType;
    private View vLlLoadingMore;
    
    private void initData(){
    	// Starts idle so the first pull refresh is accepted.
    	mRefreshType = 2;
    	
    	mTitle.setInitialization();
		mTitle.getTxtTitle().setText(getString(R.string.parking_history));
		
		mHistoryMultiDrawer.setInitialization();
		mHistoryMultiDrawer.setmListener(this);
		
		ListView listView = mParkingHistoryList.getRefreshableView();
		View v = LayoutInflater.from(this).inflate(R.layout.loading_more, listView, false);
		vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
		// INVISIBLE rather than GONE keeps the footer's space; it becomes visible only while a
		// next page loads.
		vLlLoadingMore.setVisibility(View.INVISIBLE);
		listView.addFooterView(v);
		
    	mAdapter = new ParkingHistoryAdapter(this);
		mParkingHistoryList.setAdapter(mAdapter);
		
		mParkingHistoryList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(mRefreshType == 2){
					mRefreshType = 0;
					queryParkHistory(mHistoryMultiDrawer.getCar_id(),
							CommUtils.getPayFlag(mHistoryMultiDrawer.getPay_flag()), "0");
				}
			}
		});
		mParkingHistoryList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(mRefreshType == 2){
					vLlLoadingMore.setVisibility(View.VISIBLE);
					mRefreshType = 1;
					// The adapter's row count is sent as maxid; with 40 rows loaded, "40" is sent.
					queryParkHistory(mHistoryMultiDrawer.getCar_id(),
							CommUtils.getPayFlag(mHistoryMultiDrawer.getPay_flag()), String.valueOf(mAdapter.getCount()));
				}
			}
		});
		mParkingHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//headerview 占一个item
				if (position - 1 >= mAdapter.getCount()) {
					return;
				}
				Intent intent = new Intent(ParkHistoryActivity.this, ParkHistoryDetailActivity.class);
				ParkHistoryModel model = mAdapter.getItem(position-1);
				intent.putExtra("ParkHistoryModel", model);	
				startActivity(intent);
			}
		});
		getCarsInfo();
    }
    
	/**
	 *  获取会员名下所有的车信息
	 */
	public void getCarsInfo(){
		// The prompt stays up until the history result arrives, or is hidden here when there is at
		// most one car or the car query fails.
		showPrompt("");
		ShareParkingFunction.queryCarInfos(this, Cache.getUser().getMemberId()+"",new RequestCallback() {
			@Override
			public void onResult(boolean result, Object obj, int serviceId) {
				if(result){
					List<CarModel> cars = (List<CarModel>)obj;
					mHistoryMultiDrawer.updateCarsList(cars);
					updateUI(0);
					// setRefreshing starts the refresh state, which fires onRefresh and loads page
					// "0"; that callback hides the prompt.
					if(mHistoryMultiDrawer.getmCarsCount() >1){
						//接着下拉刷新停车记录列表
						mParkingHistoryList.setRefreshing(false);
					}else{
						hidePrompt();
					}
				}else{
					hidePrompt();
					Toast.makeText(ParkHistoryActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void updateUI(int parkingHistoryState) {
		// With one car or fewer, the no-bound-cars message replaces the list whatever state is
		// passed. Otherwise states 0 and 1 show the list and 2 shows the empty-history tips.
		if (mHistoryMultiDrawer.getmCarsCount() >1) {
			switch (parkingHistoryState) {
			case 0: // if cars is not empty,show the
					// parking history
			case 1:
				mParkingHistoryList.setVisibility(View.VISIBLE);
				mErrorTipsContainer.setVisibility(View.GONE);
				break;
			case 2: // if no data
				mParkingHistoryList.setVisibility(View.GONE);
				mErrorTipsContainer.setVisibility(View.VISIBLE);
				mErrorImg
						.setImageResource(R.drawable.no_parking_history);
				mErrorTips1.setVisibility(View.VISIBLE);
				mErrorTips1.setText(getString(R.string.no_parking_history));
				mErrorTips2.setText(getString(R.string.go_tnar_parking));
				break;
			}
		} else {
			mParkingHistoryList.setVisibility(View.GONE);
			mErrorTipsContainer.setVisibility(View.VISIBLE);
			mErrorImg.setImageResource(R.drawable.no_band_cars);
			mErrorTips1.setVisibility(View.GONE);
			mErrorTips2.setText(getString(R.string.no_band_cars));
		}

	}
	/**
	 * 查询停车历史记录接口
	 */
	private void queryParkHistory(String car_id, String pay_flag, String maxid){
		ShareParkingFunction.queryParkHistory(this,
						Cache.getUser().getMemberId(), car_id, pay_flag,
						maxid, MAX_COUNTS, new RequestCallback() {
					
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						if(result){
							List<ParkHistoryModel> historyModels = (List<ParkHistoryModel>)obj;
							//1.update adapter,2.refresh adpater
							if(mRefreshType == 0){
								mAdapter.setData(historyModels);
							}else{//分页查询
								mAdapter.addData(historyModels);
							}
							mAdapter.notifyDataSetChanged();
						}else{
							Toast.makeText(ParkHistoryActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
						}
						// 2: no data, 1: has data
						int parkingHistoryState = mAdapter.getCount() == 0 ? 2
								: 1;
						updateUI(parkingHistoryState);
						hidePrompt();
						// Ends the pull animation, returns to idle and hides the footer, so both
						// list listeners accept the next request.
						mParkingHistoryList.onRefreshComplete();
						mRefreshType = 2;
						vLlLoadingMore.setVisibility(View.INVISIBLE);
					}
				});
	}


	@Override
	public void onSelected(String car_id, int pay_flag) {
		showPrompt("");
		mRefreshType = 0;
		queryParkHistory(mHistoryMultiDrawer.getCar_id(),
				CommUtils.getPayFlag(mHistoryMultiDrawer.getPay_flag()), "0");
	}

	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	protected void setContentView() {
		// Title and drawer are built before the layout id is set; their views are bound later in
		// initView.
		mTitle = new BaseTitle(this, true);
		mHistoryMultiDrawer = new HistoryLabelMultiDrawer(this);
		setLayoutId(R.layout.activity_parking_history);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		mParkingHistoryList = (PullToRefreshListView) findViewById(R.id.vLvShareParking);
		mErrorTipsContainer = (LinearLayout) findViewById(R.id.error_tips_container);
		mErrorImg = (ImageView) findViewById(R.id.error_tips_image);
		mErrorTips1 = (TextView) findViewById(R.id.error_tips_tv1);
		mErrorTips2 = (TextView) findViewById(R.id.error_tips_tv2);
		
		initData();
	}
}
