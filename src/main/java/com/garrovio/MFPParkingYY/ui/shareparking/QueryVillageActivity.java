/*
 * Searches the map service for residential-compound POIs that match the typed keyword in the
 * user's current city. Results are shown in a pull-to-refresh list. Tapping one posts AllEvents(2,
 * item) on EventBus and closes the screen. initView binds the views and calls initData, which
 * starts location updates and wires the listeners. Every text change, pull-to-refresh and onCreate
 * runs searchByKeyWord, whose asynchronous result comes back in onPoiSearched. Location callbacks
 * keep mCity current for the next query, and onDestroy stops them.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ice.debug.ICELog;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.MyVillageAdapter;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * [地址选择列表]
 */
public class QueryVillageActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,LocateListener {
	private static final String TAG = "QueryVillageActivity";
	private PullToRefreshListView mResultListView;
	private MyVillageAdapter mAdapter;
	private EditText mKeyWord;
	private TextView mSearchBtn,mNoResultTips;
	private ImageView mDeleteKeyWord;
	private PoiSearch poiSearch;
	/**
	 * Both search fields are rebuilt on every search, so only the latest request keeps a reference
	 * here.
	 */
	private PoiSearch.Query query;
	/**
	 * Seeded from the last known location in initData, then overwritten by each LocationChanged
	 * callback.
	 */
	private String mCity;
	
	private void initData() { 
		// Paired with stopLocation in onDestroy.
		LocationFunction.getInstance().startLocation(-1, -1, this);
		mCity = LocationFunction.getInstance().getLocation().getCity();
		
		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		mResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				searchByKeyWord();
			}
		});
		
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position includes the refreshable list's header views. With one header, a
				// tap at position 1 maps to adapter item 0.
				PoiItem item = mAdapter.getItem(position - mResultListView.getRefreshableView().getHeaderViewsCount());
				AllEvents allEvents = new AllEvents(2, item);
				EventBus.getDefault().post(allEvents);
				finish();
			}
		});
		
		mDeleteKeyWord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mKeyWord != null) {
					mKeyWord.setText("");
				}
				if (mAdapter != null) {
					mAdapter.clear();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // searchByKeyWord reads mKeyWord and mCity, so the views and city must already be set when
        // this runs.
        searchByKeyWord();
	}
	
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The loading prompt and the pull-to-refresh spinner are closed on every outcome. This
		// happens before the result code is examined.
		hidePrompt();
		mResultListView.onRefreshComplete();
		// A non-zero code hides the list and shows the tips view. A zero code with no POIs keeps
		// an empty list visible and only toasts.
		updateUI(rCode != 0);
		// Earlier results are cleared first, so a failed or empty search never leaves stale
		// entries on screen.
		mAdapter.clear();
        if (rCode == 0) {
        	if (result != null && result.getQuery() != null
        			&& result.getPois().size() > 0) {// 搜索poi的结果  
        		for (PoiItem item : result.getPois()) {
        			ICELog.d(TAG, "item=: " + item.getAdName() + " name=: " + item.getSnippet());
				}
				// This is the only path that fills the adapter.
				mAdapter.setItems(result.getPois());
        		return;
        	} else {
             	Toast.makeText(this, getResources().getString(
						R.string.geocode_searched_no_result), Toast.LENGTH_SHORT).show();
        	}
		} else if (rCode == 27) {
			Toast.makeText(this, getResources().getString(
					R.string.geocode_searched_error_network), Toast.LENGTH_SHORT).show();

		} else if (rCode == 32) {
			Toast.makeText(this, getResources().getString(
					R.string.geocode_searched_error_key), Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(this, getResources().getString(
					R.string.geocode_searched_error_other), Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationFunction.getInstance().stopLocation(this);
	}
	
	@Override
	public void LocationChanged(AMapLocation aMapLocation) {
		// Only later searches use the new city. Results already shown are not refreshed.
		mCity = aMapLocation.getCity();
	}
	
	private void updateUI(boolean err) {
		if (err) {
			mNoResultTips.setVisibility(View.VISIBLE);
			mResultListView.setVisibility(View.GONE);
		} else {
			mNoResultTips.setVisibility(View.GONE);
			mResultListView.setVisibility(View.VISIBLE);
		}
			
	}

	private void searchByKeyWord() {
		showPrompt("");
		String keyWord = mKeyWord.getText().toString();
        // Each search requests only the first page (page 0) of up to 20 results, so
        // pull-to-refresh re-runs page 0 rather than loading more.
        query = new PoiSearch.Query(keyWord, "小区", mCity);
        query.setPageSize(20);
        query.setPageNum(0);
        
		ICELog.d(TAG, "keyWord=: " + keyWord + " city=: " + mCity);
		
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Results arrive later in onPoiSearched, not in this method.
        poiSearch.searchPOIAsyn();
	}
	
	private void cancel() {
		finish();
	}

	@Override
	protected void onEventMain(AllEvents event) {
	
	}

	@Override
	protected void setContentView() {
		setLayoutId(R.layout.query_village_activity);
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		mDeleteKeyWord = (ImageView) findViewById(R.id.delete_image);
		mSearchBtn = (TextView) findViewById(R.id.tvSearch);
		mKeyWord = (EditText) findViewById(R.id.keyWord);
		mKeyWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String key = mKeyWord.getText().toString();
				// An empty field clears the list and hides the delete icon without searching. Any
				// non-empty text starts a new search on every keystroke.
				if (TextUtils.isEmpty(key)) {
					if (mAdapter != null)
						mAdapter.clear();
					mDeleteKeyWord.setVisibility(View.GONE);
				}else {
					searchByKeyWord();
					mDeleteKeyWord.setVisibility(View.VISIBLE);
				}
			}
		});
 		mResultListView = (PullToRefreshListView) findViewById(R.id.search_result);
 		mNoResultTips = (TextView) findViewById(R.id.noResult_tips);
		mAdapter = new MyVillageAdapter();
		mResultListView.setAdapter(mAdapter);
		
		// Called last, because initData attaches listeners to views that are found just above.
		initData();
	}

}
