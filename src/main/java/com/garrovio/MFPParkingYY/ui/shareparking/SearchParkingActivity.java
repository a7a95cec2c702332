/*
 * Lets the user type a place name, shows suggestions from the AMap input-tips service in a
 * drop-down popup, and turns a tapped suggestion into a nearby-parking search. A tap stores the
 * suggestion in resultClick and runs an async POI search in mCity. onPoiSearched takes the first
 * POI's coordinates, saves them as search history in the local database and asks ParkFunctionEx
 * for parks around them. onResult then posts the parks with those coordinates on EventBus and
 * finishes the activity. So the three steps depend on each other through the shared fields
 * resultClick and selectLatLonPoint.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ice.ICEApplication;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.MyPagerAdapter;
import com.garrovio.MFPParkingYY.adapter.ScriptQueryResultAdapter;
import com.garrovio.MFPParkingYY.adapter.SearchHistoryListAdapter;
import com.garrovio.MFPParkingYY.db.DatabaseImpl;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.model.VoiceSearchResultModel;
import com.garrovio.MFPParkingYY.tool.Utils;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both callbacks so that this one instance receives the AMap POI result and then the
 * park-query result.
 */
public class SearchParkingActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,RequestCallback {
	private TextView mClearHistoryBtn;
	private EditText mKeyWord;
	private TextView mSearch;
	private ListView seatlistView;   
	private ListView rentlistView;
	private TextView keyWord1;
	private TextView keyWord2;
	private View emptyView1;
	private View emptyView2;
	/**
	 * Coordinates of the first POI from the latest successful search; set in onPoiSearched before
	 * the park query starts and read back in onResult.
	 */
	private LatLonPoint selectLatLonPoint;
	private	View mSeatView;
	private	View mRentView;
	private ViewPager mPager;
	private PagerSlidingTabStrip mTabs;
	private	SearchHistoryListAdapter mStoreAdapter;
	private	SearchHistoryListAdapter mHistoryAdapter;
	private String[] mTitles = { "搜索历史", "收藏停车场" };
	/**
	 * Holds the pager position set in onPageSelected; 0 is the first page in mTitles order and 1
	 * the second.
	 */
	private	int mState = 0;//标记所在的类别
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private	String mCity;
	/**
	 * Text of the suggestion the user last tapped; used as the POI keyword and stored as the
	 * history entry's area.
	 */
	private	String resultClick;
	/**
	 * Suggestion popup; showWindow builds a new one only when this is null or no longer showing.
	 */
	PopupWindow window;
	private ListView mTipsListView;
	private ScriptQueryResultAdapter mTipsAdapter;
	@Override
	protected void setContentView() {
		setLayoutId(R.layout.activity_find_park_by_script1);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// City of the last known location; it limits both the input tips and the POI query to that
		// city.
		mCity=LocationFunction.getInstance().getLocation().getCity();

	}

	protected static final String TAG = "SearchParkingActivity";
	@Override
	protected void initView() {
		//打开数据库
		DatabaseImpl.getInstance(this).open();
		// Without a cached user none of the views, adapters or listeners are set up, so the fields
		// below stay null.
		if(Cache.getUser()!=null){
			//初始化空View 
			initSearchEmptyView();
			mKeyWord = (EditText) findViewById(R.id.keyWord);
			mSearch=(TextView)findViewById(R.id.tvSearch);
			mPager=(ViewPager)findViewById(R.id.seat_rental_viewpager);
			mTabs = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);

			LayoutInflater lif = LayoutInflater.from(this);
			// The same layout is inflated twice so that each pager page gets its own list and
			// empty view.
			mSeatView = lif.inflate(R.layout.my_redpaceklv, null);
			mRentView = lif.inflate(R.layout.my_redpaceklv,null);
			//初始化ListView
			initPagerItem(mSeatView, mRentView);
			List<View> viewlist=new ArrayList<View>();
			viewlist.add(mSeatView);
			viewlist.add(mRentView);
			MyPagerAdapter mPagerAdapter=new MyPagerAdapter(viewlist, mTitles);
			//连接结果返回和View
			mPager.setAdapter(mPagerAdapter);
	
			// Runs after mPager has its adapter, since this step links mTabs to mPager.
			initData();
		}

	}
	@SuppressLint("NewApi")
	private void showWindow(View parent) {
		// While the popup is showing, further typing reuses it and its adapter, so new tips only
		// refresh the existing list.
		if (window == null || !window.isShowing()) {
			Display display = getWindowManager().getDefaultDisplay();
			int deviceWidth = display.getWidth(); // 获取屏幕高度、宽度
			int deviceHeight = display.getHeight();
			// The popup is sized to the whole display and later dropped down below the keyword
			// field.
			window= new PopupWindow(deviceWidth, deviceHeight);// 创建PopupWindow对象，指定宽度和高度
			// Not focusable, so the EditText keeps focus and the user can keep typing while tips
			// are shown.
			window.setFocusable(false);// 设置窗口不获取焦点
			window.setTouchable(true);// 设置窗口可点击
			// 加载popupWindow的布局文件
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.my_redpaceklv, null);
			mTipsListView = (ListView) view.findViewById(R.id.lv_myRedpacket);
			TextView tip = (TextView) view.findViewById(R.id.tv_tv1);
			tip.setVisibility(View.GONE);
			//初始化搜索列表的适配器
			mTipsAdapter=new ScriptQueryResultAdapter(this,new ScriptQueryResultAdapter.ScriptQueryResultClickListner() {
				@Override
				public void onClick(String area) {
					Toast.makeText(SearchParkingActivity.this, area, Toast.LENGTH_SHORT).show();
					resultClick=area;
					queryResult();
					if (window != null) {
						window.dismiss();
					}
				}
				
			});
			mTipsListView.setAdapter(mTipsAdapter);
			window.setContentView(view);
			window.showAsDropDown(parent);
		}
	}

	/*** 
	 * 初始化pagerAdapter中的view
	 * @param seatView
	 * @param rentView
	 */
	private void initPagerItem(	View seatView,View rentView) {

		seatlistView = (ListView) seatView.findViewById(R.id.lv_myRedpacket);
		seatlistView.setEmptyView(emptyView1);
		TextView textView = (TextView) seatView.findViewById(R.id.tv_tv1);
		textView.setVisibility(View.GONE);
		LayoutInflater inflater=LayoutInflater.from(this);
		View footView = inflater.inflate(R.layout.loading_more, seatlistView,
				false);
		LinearLayout loadingMore=(LinearLayout)footView.findViewById(R.id.vLlLoadingMore);
		LinearLayout myLinearLayout=(LinearLayout)footView.findViewById(R.id.vLlNoMore);
		// The clear-history button lives only in the footer of the first list.
		mClearHistoryBtn=(TextView)footView.findViewById(R.id.loading_more_title);
		loadingMore.setVisibility(View.GONE);
		myLinearLayout.setVisibility(View.VISIBLE);
		mClearHistoryBtn.setVisibility(View.VISIBLE);
		mClearHistoryBtn.setTextColor(getResourcesColor(R.color.renewal_bg));
		mClearHistoryBtn.setText("清空搜索历史");
		mClearHistoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the rows for the current member ID, or for "" when no user is cached,
				// then empties the adapter so the list updates without a new query.
				DatabaseImpl.getInstance(SearchParkingActivity.this).clearSearchHistory(Cache.getUser() != null ? Cache.getUser().getMemberId() : "");
				mHistoryAdapter.clearData();
			}
		});
		seatlistView.addFooterView(footView);
		// 从数据库中获得历史搜索
		List<SearchHistoryModel> histories = new ArrayList<SearchHistoryModel>();
		// The history list is filled only here; entries saved later in onPoiSearched are not added
		// to this adapter.
		histories = DatabaseImpl.getInstance(this).querySearchHistorys(
				Cache.getUser() != null ? Cache.getUser().getMemberId() : "");
		mHistoryAdapter = new SearchHistoryListAdapter(this, histories);
		seatlistView.setAdapter(mHistoryAdapter);

		// 停车列表
		rentlistView = (ListView) rentView.findViewById(R.id.lv_myRedpacket);
		rentlistView.setEmptyView(emptyView2);
		TextView rentTextView = (TextView) rentView.findViewById(R.id.tv_tv1);
		rentTextView.setVisibility(View.GONE);
		// One listener serves both lists; it opens the detail screen only for SeatRentalInfo items
		// and ignores any other item type.
		AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Object item = parent.getAdapter().getItem(position);
				if (item instanceof SeatRentalInfo) {
					SeatRentalInfo tRentalInfo = (SeatRentalInfo) item;
					startActivity(new Intent(SearchParkingActivity.this,
							RentalDetailsActivity.class).putExtra(
							"seatrentalinfo", tRentalInfo));
				}
			}
		};
		seatlistView.setOnItemClickListener(l);
		rentlistView.setOnItemClickListener(l);
	}

	private void initData() {
		mKeyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
                

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty field opens the popup and an empty one closes it; either way, the
				// raw text is then sent to the tips service with mCity.
				String keyWord = mKeyWord.getText().toString();
				if (!TextUtils.isEmpty(keyWord)) {
					showWindow(mKeyWord);
				} else {
					if (window != null) {
						window.dismiss();
					}
				}

				Inputtips inputTips;
				try {
					inputTips = new Inputtips(SearchParkingActivity.this, 
							new Inputtips.InputtipsListener() {
						public void onGetInputtips(
								List<Tip> tipList, int rCode) {
							// A code of 0 is treated as success and only the tip names are kept.
							// Because the answer arrives later, the field is read again. For
							// example, if the user types "ab" and clears the field before the
							// reply, nowText is empty and the adapter keeps its old content.
							if (rCode == 0) {
								List<String> listString = new ArrayList<String>();
								for (int i = 0; i < tipList.size(); i++) {
									listString.add(tipList.get(i).getName());

								}
								String nowText = mKeyWord.getText().toString().trim();
								if (!TextUtils.isEmpty(nowText) &&  listString.size() > 0) {
									mTipsAdapter.setParameter(nowText,listString);
									mTipsAdapter.notifyDataSetChanged();
								}
							}
						}
					});     
					inputTips.requestInputtips(keyWord, mCity);
				} catch (AMapException e) {
					e.printStackTrace();
				}
			}
		});
		mTabs.setTextColor(getResourcesColor(R.color.black),
				getResourcesColor(R.color.renewal_bg));
		// Sizes are given in sp and dp and converted to pixels for the current screen.
		mTabs.setTextSize(Utils.sp2px(this, 16));
		mTabs.setIndicatorHeight(4);
		mTabs.setTabPaddingLeftRight(Utils.dip2px(this, 50));
		mTabs.setBackgroundResource(R.color.white);
		mTabs.setViewPager(mPager);
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
              
			@Override
			public void onPageSelected(int position) {
				String keyWord = mKeyWord.getText().toString();
				mState = position;
				if (mState == 0) {
					if (TextUtils.isEmpty(keyWord)) {
					}
				} else if (mState == 1) {
					if (TextUtils.isEmpty(keyWord)) {
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {             

			}   
		});

		//返回
		mSearch.setOnClickListener(new View.OnClickListener() {

			// The search button only closes the screen.
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 得到资源颜色
	 * 
	 * @param id
	 *            R.color.XXXX
	 * @return
	 */
	private int getResourcesColor(int id) {
		return getResources().getColor(id);
	}

	/**
	 * 初始化搜索结果为空时显示的页面
	 */
	private void initSearchEmptyView() {
		LayoutInflater lif = LayoutInflater.from(this);
		emptyView1 = lif.inflate(R.layout.search_parking_emptyview, null);
		keyWord1 = (TextView) emptyView1.findViewById(R.id.no_result_tips);

		emptyView2 = lif.inflate(R.layout.search_parking_emptyview, null);
		keyWord2 = (TextView) emptyView2.findViewById(R.id.no_result_tips);
	}

	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	protected void onDestroy() {
		// Dismissing the popup before destruction keeps it from outliving the activity; the
		// database opened in initView is closed after it.
		if (window != null) {
			window.dismiss();
		}
		DatabaseImpl.getInstance(this).close();
		super.onDestroy();
	}
	/**
	 * 查询
	 */
	private void queryResult(){
		//隐藏键盘
		ICEApplication.closeKeyboard(mKeyWord);
		showPrompt("加载中。。。");
		// Only page 0 with at most 10 results is requested, and onPoiSearched uses just the first
		// POI.
		query = new PoiSearch.Query(resultClick, "", mCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页返回多少条数据
		query.setPageNum(0);// 设置查询页码
		poiSearch = new PoiSearch(SearchParkingActivity.this, query);
		poiSearch.setOnPoiSearchListener(SearchParkingActivity.this);
		poiSearch.searchPOIAsyn();
	}

	//////////////////////////////// 地图相关 start /////////////////////////////////////

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Only a code of 0 with at least one POI moves on to the park query, and the loading
		// prompt stays up until onResult hides it. Every other branch hides the prompt and shows a
		// toast: code 27 gets the network-error string, 32 the key-error string, and anything else
		// the generic one.
		if (rcode == 0) {
			// 搜索poi的结果，取得第一页的poiitem数据，页数从数字0开始
			if (result != null && result.getQuery() != null && result.getPois().size() > 0) {
				// 添加历史搜索
				SearchHistoryModel historyModel = new SearchHistoryModel();
				historyModel
				.setUserID(Cache.getUser() != null ? Cache.getUser()
						.getMemberId() : "");
				historyModel.setCity(mCity);
				historyModel.setArea(resultClick);
				// Stored in the field because onResult has no other way to get the searched point.
				selectLatLonPoint = result.getPois().get(0).getLatLonPoint();
				historyModel.setLatitude(selectLatLonPoint.getLatitude());
				historyModel.setLongitude(selectLatLonPoint.getLongitude());
				//数据库操作,先删掉然后在insert
				DatabaseImpl.getInstance(this).deleteSearchHistory(
						historyModel);
				DatabaseImpl.getInstance(this).insertOrUpdateSearchHistory(
						historyModel);

				// This activity is passed as the callback, so the answer comes back through
				// onResult.
				ParkFunctionEx.queryParksByRegion(SearchParkingActivity.this,
						selectLatLonPoint.getLatitude(),
						selectLatLonPoint.getLongitude(), 1000, this);

			} else {
				hidePrompt();
				Toast.makeText(SearchParkingActivity.this,
						getResources().getString(R.string.geocode_searched_no_result), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (rcode == 27) {
			hidePrompt();
			Toast.makeText(SearchParkingActivity.this,
					getResources().getString(R.string.geocode_searched_error_network), Toast.LENGTH_SHORT).show();
		} else if (rcode == 32) {
			hidePrompt();
			Toast.makeText(SearchParkingActivity.this,
					getResources().getString(R.string.geocode_searched_error_key), Toast.LENGTH_SHORT).show();
		} else {
			hidePrompt();
			Toast.makeText(SearchParkingActivity.this,
					getResources().getString(R.string.geocode_searched_error_other), Toast.LENGTH_SHORT).show();
		}
		////////////////////////////////// 地图相关 end /////////////////////////////////////
	}

	@Override
	public void onResult(boolean isSuccess, Object result, int serviceId) {
		// Hides the prompt shown in queryResult, whatever the outcome.
		hidePrompt();
		if (isSuccess) {
			// A null result or a failure leaves the user on this screen with a toast.
			if(result==null){
				Toast.makeText(SearchParkingActivity.this, "附近未找到停车场", Toast.LENGTH_SHORT).show();
			}else{
					// The result is cast to a raw List and sent with the searched coordinates to
					// whatever subscribes on the default EventBus. The activity finishes after
					// posting.
					VoiceSearchResultModel resultModel = new VoiceSearchResultModel();
					resultModel.setLongitude(selectLatLonPoint.getLongitude());
					resultModel.setLatitude(selectLatLonPoint.getLatitude());
					resultModel.setParks((List) result);
					EventBus.getDefault().post(resultModel);
					finish();
			}
		} else {
			Toast.makeText(SearchParkingActivity.this, "附近未找到停车场", Toast.LENGTH_SHORT).show();

		}
	}
}
