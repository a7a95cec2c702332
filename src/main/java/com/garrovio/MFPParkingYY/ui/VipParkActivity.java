/*
 * Shows a paged list of parking lots for buying a membership, with a search box in the list
 * header. init asks ParkFunctionEx for the first DEFAULT_REQUEST_NUM entries, and every reply
 * arrives at mHandler. The handler appends the rows to parkModels, refreshes the adapter and
 * decides whether more pages may be fetched. When scrolling stops at the bottom,
 * mOnLastItemVisibleListener asks for the next page after the last loaded park id, using the name
 * query once mIsSearch is set and the plain list query otherwise. isRequestRunning and size are
 * shared by the listener and the handler so that only one page request is in flight at a time.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ParkAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;

public class VipParkActivity extends BaseActivity {

	/**
	 * Page size for every request, and also the mark that tells a full page from the last, shorter
	 * one.
	 */
	private static final int DEFAULT_REQUEST_NUM = 20;
	
	private EditText vEtSearch;
	private ArrayList<ParkModel> parkModels = new ArrayList<ParkModel>();
	private ParkAdapter adapter;
	private ListView lv_vippark;
	private RelativeLayout rltNoNet;
	/**
	 * Set when a page request is sent, and cleared only by the handler when a full page arrives or
	 * a reply has code 0, 1 or 2; while it is true, reaching the end of the list sends nothing.
	 */
	private boolean isRequestRunning = false;
	/**
	 * Set by the first 4026 reply and never cleared, so after a search every later page uses the
	 * name query.
	 */
	private boolean mIsSearch = false;
	/**
	 * A batch counts as full when it grows the list by at least DEFAULT_REQUEST_NUM rows past this
	 * value; for example, going from size 20 to 40 is full and sets size to 40, while going from
	 * 20 to 33 is short and stops paging.
	 */
	private int size = 0; 	//用于计算加载更多的数量
	private BaseTitle baseTitle;

	/**
	 * 底部自动刷新
	 */

	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	private OnLastItemVisibleListener mOnLastItemVisibleListener = new OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (!isRequestRunning) {
				// Only a non-empty list whose size is a multiple of the page size asks for more:
				// 40 rows fetch the next page, while 33 rows are taken to mean the last page was
				// already loaded.
				if (parkModels.size() > 0 && parkModels.size() % DEFAULT_REQUEST_NUM == 0) {
					isRequestRunning = true;
					if (mIsSearch) {
						String parkNum = vEtSearch.getText().toString().trim();
						AMapLocation location = LocationFunction.getInstance()
								.getLocation();
						// The last loaded park id is passed as the start point for the next page,
						// and the coordinates of the current location are sent as strings.
						ParkFunctionEx.parkQueryParkingInfoByName(parkNum, "0",
								"1", "" + location.getLatitude(), ""
										+ location.getLongitude(),parkModels.get(parkModels.size() - 1).getParkId(), "" + DEFAULT_REQUEST_NUM,
								mHandler);
					} else {
						ParkFunctionEx.queryParkDetail("1",
								parkModels.get(parkModels.size() - 1).getParkId(),
								"" + DEFAULT_REQUEST_NUM, mHandler);
					}
				}
			}
		}
	};

	/**
	 * Written by onScroll and read when scrolling goes idle.
	 */
	private boolean mLastItemVisible;

	@Override
	public void setICEContentView(Activity act) {
		baseTitle = new BaseTitle(this, true);
		this.setLayoutId(R.layout.activity_vippark);
		getLayoutPopupIds().add(R.layout.please_no_net); // 没有网络时，显示网络设置提示窗口
		super.setICEContentView(act);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		baseTitle.setInitialization();
		baseTitle.getTxtTitle().setText("购买会员");
		
		this.init();

	}

	private void init() {
		this.showPrompt("加载中");
		// First page, with "0" as the start id.
		ParkFunctionEx.queryParkDetail("1", "0", "" + DEFAULT_REQUEST_NUM, mHandler); // 第一次初始化数据
		lv_vippark = (ListView) this.findViewById(R.id.lv_vippark);
		View header = LayoutInflater.from(VipParkActivity.this).inflate(
				R.layout.layout_gray_search, lv_vippark, false);
		vEtSearch = (EditText) header.findViewById(R.id.vEtSearch);
		vEtSearch.setOnEditorActionListener( new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String search = v.getText().toString().trim();
				// Either the keyboard search action or an Enter key starts a search; any other
				// action returns false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// An empty query shows a toast instead of sending a request.
					if ( search != null && ! "".equals(search) ) {
						showPrompt("加载中");
						AMapLocation mLocation = LocationFunction.getInstance().getLocation();
						ParkFunctionEx.parkQueryParkingInfoByName(search, 
								"0", "1", ""+mLocation.getLatitude(), 
								"" + mLocation.getLongitude(),
								"0",
								""+DEFAULT_REQUEST_NUM, mHandler);
						// The old rows and the size counter are reset so the search results
						// replace the default list and the full-page check starts again from zero.
						parkModels.clear();
						adapter.notifyDataSetChanged();
						size = 0;
					} else {
						Toast.makeText(VipParkActivity.this,"请输入停车场名字", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});
		// The header is added as not selectable and shifts every list position by one.
		lv_vippark.addHeaderView(header , null , false );

		adapter = new ParkAdapter(this, parkModels, this, mHandler);
		lv_vippark.setAdapter(adapter);
		rltNoNet = (RelativeLayout) this.findViewById(R.id.rltNoNet);

		lv_vippark.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Removes the header offset; for example, tapped position 1 maps to parkModels
				// index 0.
				int position = arg2 - 1;
				ParkModel parkModel = parkModels.get(position);
				Intent intent = new Intent(VipParkActivity.this,
						BuyVipActivity.class);
				Bundle bundle = new Bundle();
				// The row's customer id and park name are passed to BuyVipActivity under its two
				// keys.
				bundle.putString(BuyVipActivity.TAG_PARK_ID, parkModels.get(position).getCustId() );
				bundle.putString(BuyVipActivity.TAG_PARK_NAME, parkModels.get(position).getParkName() );
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		lv_vippark.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once when scrolling settles at the bottom, rather than on every scroll
				// frame.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& mOnLastItemVisibleListener != null
						&& mLastItemVisible) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mOnLastItemVisibleListener != null) {
					// The end counts as reached when the visible range touches the second-to-last
					// item; with 21 items (header plus 20 rows), first item 10 and 10 visible
					// gives 20 >= 20, so it is true.
					mLastItemVisible = (totalItemCount > 0)
							&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
				}
			}
		});

	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Reply to the plain list query, carrying a list of ParkModel that is appended to what
			// is already shown.
			case 1319: {
				VipParkActivity.this.hidePrompt();
				ArrayList<ParkModel> parkModel = new ArrayList<ParkModel>();
				parkModel = (ArrayList<ParkModel>) msg.obj;
				parkModels.addAll(parkModel);
				// Paging reopens only when this batch added at least a full page since size;
				// otherwise the flag stays set and no further page is requested.
				if ( parkModels.size() > size && (parkModels.size() - size) > DEFAULT_REQUEST_NUM -1 ) {
					isRequestRunning = false;
					size = parkModels.size();
				} else {
					isRequestRunning = true;
				}
				adapter.notifyDataSetChanged();
				break;
			}
			// Codes 0 and 2 show the no-network panel and release the flag, so the next scroll to
			// the end can try again.
			case 0:
			case 2: // 没有网络
				VipParkActivity.this.hidePrompt();
				rltNoNet.setVisibility(View.VISIBLE);
				isRequestRunning = false;
				break;

			// Hides the prompt and releases the flag without adding any rows.
			case 1:
				VipParkActivity.this.hidePrompt();
				isRequestRunning = false;
				break;

			// Reply to the name search; it switches later paging to the name query and then
			// follows the same full-page rule as 1319.
			case 4026:
				mIsSearch = true;
				VipParkActivity.this.hidePrompt();
				ArrayList<ParkModel> parkModels2 = new ArrayList<ParkModel>();
				parkModels2 = (ArrayList<ParkModel>) msg.obj;
				parkModels.addAll( parkModels2 );
				if ( parkModels.size() > size && (parkModels.size() - size) > DEFAULT_REQUEST_NUM -1 ) {
					isRequestRunning = false;
					size = parkModels.size();
				} else {
					isRequestRunning = true;
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

}
