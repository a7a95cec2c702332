/*
 * Shows park search results as a filtered, paged list, with a filter bar owned by
 * FindParkToManage. setData replaces the list and addData appends a page; both drop parks that
 * fail the billing and appointment filters before refreshing the adapter. Filter changes from the
 * manager are recorded here and passed on to the caller's listener, and an appointment change also
 * re-filters the last setData list locally. Scrolling to the last row asks the caller for the next
 * page, passing the number of rows already shown. setInitialization must run before setData or
 * addData, because it creates the list view and adapter they use.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ParkAdapter;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 查找停车场列表：筛选(位置距离、计费条件、可否预约)、分页加载
 */
public class FindParkToListUi extends ParkToListUi {

	public FindParkToManage manage;

	private BaseActivity activity;
	private View view;
	private ListView lvFindPark;
	private View vLlLoadingMore;
	private ParkAdapter adapter;
	private List<ParkModel> parks = new ArrayList<ParkModel>();
	private boolean blManage = false;
	/** 查找停车场页面切到列表时只调用 setData，列表随数据显示 */
	private boolean showOnData = false;
	/** 查询距离(米) */
	private int distance = 1000;
	/** 计费条件：1全部，2收费，3免费 */
	private int billing = 1;
	/** 可否预约：0全部，1可预约，2不可预约 */
	private int appointment = 0;
	/** setData 给的车场，可否预约改变时按它重新显示 */
	private List<ParkModel> given;

	public FindParkToListUi(FindParkActivity activity) {
		this(activity, null);
		// Set after the delegating call, so only this constructor makes setData reveal the list.
		showOnData = true;
	}

	public FindParkToListUi(BaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		manage = new FindParkToManage(activity);
	}

	@Override
	public void setInitialization() {
		mRefreshType = 2;
		// With no view supplied, the list lives in a ViewStub that is inflated now. onResume
		// follows at once so the filter bar is set up after the list is in the page.
		if (view == null) {
			view = ((ViewStub) activity.findViewById(R.id.vVsAffordableList)).inflate();
			onResume();
		}
		PullToRefreshListView vPtrLvFindPark = (PullToRefreshListView) view.findViewById(R.id.vPtrLvFindPark);
		vPtrLvFindPark.setMode(PullToRefreshBase.Mode.DISABLED);
		lvFindPark = vPtrLvFindPark.getRefreshableView();
		View v = LayoutInflater.from(activity).inflate(R.layout.loading_more, lvFindPark, false);
		vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
		vLlLoadingMore.setVisibility(View.INVISIBLE);
		// The footer row is added once and stays invisible until a page request is made.
		lvFindPark.addFooterView(v);
		setHandler(null);
		lvFindPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ParkModel park = (ParkModel) parent.getItemAtPosition(position);
				if (park != null) {
					activity.startActivity(new Intent(activity, ParkInfoActivity.class)
							.putExtra(ParkInfoActivity.TAG_PARK_ID, park.getParkId())
							.putExtra(ParkInfoActivity.TAG_PARK_CODE, park.getParkCode())
							.putExtra(ParkInfoActivity.TAG_CUST_ID, park.getCustId()));
				}
			}
		});
		vPtrLvFindPark.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// mRefreshType 2 means no page request is pending. Switching it to 1 blocks repeat
				// requests from further scrolling until it is set back to 2. The offset is the
				// adapter's row count, so with 20 parks shown the request is for "20".
				if (mRefreshType == 2 && mOnQueryParksByRegionMaxIdListener != null) {
					mRefreshType = 1;
					vLlLoadingMore.setVisibility(View.VISIBLE);
					mOnQueryParksByRegionMaxIdListener.onQueryParksMaxId(String.valueOf(adapter.getCount()));
				}
			}
		});
	}

	/** 列表"路线"按钮的消息发给 handler(30002 选中车场，30001 规划路线) */
	public void setHandler(Handler handler) {
		// Each call builds a new adapter over the same parks list, so the rows already shown
		// survive a handler change.
		adapter = new ParkAdapter(activity, parks, activity, handler);
		lvFindPark.setAdapter(adapter);
	}

	/** 筛选结果通知 listener，同时记下查询距离、计费条件和可否预约 */
	public void setManageTListener(final FindParkToManage.ManageTListener listener) {
		manage.setManageTListener(new FindParkToManage.ManageTListener() {
			@Override
			public void onLocation(int type, double lat, double lng) {
				// The location type is stored as the query distance that getDistance reports.
				distance = type;
				listener.onLocation(type, lat, lng);
			}

			@Override
			public void onBillingMethod(int type) {
				billing = type;
				listener.onBillingMethod(type);
			}

			@Override
			public void Onappointment(String tag) {
				// The tag must be a numeric string, or parseInt throws.
				appointment = Integer.parseInt(tag);
				listener.Onappointment(tag);
				setData(given);
			}
		});
	}

	/** 筛选栏在列表加入页面后才能查找控件 */
	public void onResume() {
		// The guard makes manage.setInitialization run only once, however often onResume is
		// called.
		if (!blManage) {
			blManage = true;
			manage.setInitialization();
		}
	}

	public void onPause() {
		manage.hideView();
	}

	@Override
	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		view.setVisibility(View.GONE);
	}

	@Override
	public int getDistance() {
		return distance;
	}

	@Override
	public void setLoadingMoreVisibility(boolean mVisibility) {
		vLlLoadingMore.setVisibility(mVisibility ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setData(List<ParkModel> mParks) {
		if (showOnData) {
			show();
		}
		given = mParks;
		parks.clear();
		addData(mParks);
	}

	@Override
	public void addData(List<ParkModel> mParks) {
		if (mParks != null) {
			for (ParkModel pm : mParks) {
				// A park counts as free only when its type is "1" and its subtype is "4". Billing
				// 3 keeps such a park and drops every other, and billing 2 does the opposite.
				// Billing 1 with appointment 0 keeps everything, and a null list just refreshes
				// the adapter.
				boolean free = "1".equals(pm.getParkType()) && "4".equals(pm.getParkSubtype());
				if ((billing == 2 && free) || (billing == 3 && !free) || (appointment == 1 && "2".equals(pm.getParkAppointflag()))
						|| (appointment == 2 && "1".equals(pm.getParkAppointflag()))) {
					continue;
				}
				parks.add(pm);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
