/*
 * Lets the user pick a map location in the current city, either from keyword suggestions or from
 * saved search history, and hands it back to whatever screen is listening. Typing requests input
 * tips for the city and swaps the history list for a suggestion list; tapping a suggestion runs an
 * async POI search whose first hit is stored as history. Tapping a history row reuses its stored
 * coordinates directly. Both paths post an AllEvents with code 6 carrying the chosen LatLonPoint
 * and then finish, which closes the database opened in initData.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ice.ICEApplication;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ScriptQueryResultAdapter;
import com.garrovio.MFPParkingYY.adapter.SearchHistoryListAdapter;
import com.garrovio.MFPParkingYY.db.DatabaseImpl;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the POI search listener, so onPoiSearched receives the result of each search
 * started from a suggestion click.
 */
public class ShortShareParkSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	private EditText keyWord;
	private ListView vLvSearch;
	private TextView tvSearch;
	private String city;
	private PullToRefreshListView vLvSearchHistory;
	/**
	 * Text of the last tapped suggestion; it becomes both the POI keyword and the area saved in
	 * the history row.
	 */
	private String resultClick;

	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索

	private SearchHistoryListAdapter searchHistoryListAdapter;
	private ScriptQueryResultAdapter scriptQueryResultAdapter;
	/**
	 * Shared by both selection paths and posted as the event payload.
	 */
	private LatLonPoint selectLatLonPoint;//选择城市后转换为经纬度

	/*
	 * 初始化周边搜索的布局
	 */
	@Override
	protected void setContentView() {
		setLayoutId(R.layout.activity_short_share_park_search);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		DatabaseImpl.getInstance(this).open();
		// The located city bounds the input tips and the POI query, and is saved with each history
		// row.
		city = LocationFunction.getInstance().getLocation().getCity();
	}

	@Override
	protected void initView() {
		keyWord = (EditText) findViewById(R.id.keyWord);
		tvSearch = (TextView) findViewById(R.id.tvSearch);

		vLvSearch = (ListView) findViewById(R.id.vLvSearch);
		vLvSearchHistory = (PullToRefreshListView) findViewById(R.id.vLvSearchHistory);

		scriptQueryResultAdapter = new ScriptQueryResultAdapter(this, scriptQueryResultClickListnerk);
		vLvSearch.setAdapter(scriptQueryResultAdapter);

		// 下拉刷新配置
		ILoadingLayout loadingLayout = vLvSearchHistory.getLoadingLayoutProxy();
		loadingLayout.setLastUpdatedLabel(null);
		loadingLayout.setLoadingDrawable(null);
		loadingLayout.setPullLabel(null);
		loadingLayout.setRefreshingLabel(null);
		loadingLayout.setReleaseLabel(null);
		final ListView vLvSearchHistoryList = vLvSearchHistory.getRefreshableView();
		View v = LayoutInflater.from(this).inflate(R.layout.item_list_searh_history_header, vLvSearchHistoryList, false);
		vLvSearchHistoryList.addHeaderView(v);

		v = LayoutInflater.from(this).inflate(R.layout.item_list_searh_history_footer, vLvSearchHistoryList, false);
		View tvSearchHistoryClear = v.findViewById(R.id.tvSearchHistoryClear);
		tvSearchHistoryClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing user falls back to an empty member id, the same key used when querying
				// and saving history, so guest history is cleared consistently.
				DatabaseImpl.getInstance(ShortShareParkSearchActivity.this).clearSearchHistory(Cache.getUser() == null ? "" : Cache.getUser().getMemberId(), 1);
				searchHistoryListAdapter.clearData();
			}
		});
		vLvSearchHistoryList.addFooterView(v);

		View newEmptyView = LayoutInflater.from(this).inflate(R.layout.item_list_searh_history_empty, vLvSearchHistoryList, false);
		vLvSearchHistory.setEmptyView(newEmptyView);

		// History rows use type 1 here, matching the type written in onPoiSearched and cleared
		// above.
		List<SearchHistoryModel> historys = DatabaseImpl.getInstance(this).querySearchHistorys(Cache.getUser() != null ? Cache.getUser().getMemberId() : "", 1);
		searchHistoryListAdapter = new SearchHistoryListAdapter(this, historys);
		vLvSearchHistory.setAdapter(searchHistoryListAdapter);

		vLvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions include the header view, so the header count is subtracted; with
				// one header, position 1 maps to item 0, while the header gives -1 and the footer
				// gives the item count, and both are ignored.
				int index = position - vLvSearchHistoryList.getHeaderViewsCount();
				if (index < 0 || index >= searchHistoryListAdapter.getCount())
					return;
				SearchHistoryModel shm = searchHistoryListAdapter.getItem(index);
				// An existing point is updated in place rather than replaced.
				if (selectLatLonPoint == null)
					selectLatLonPoint = new LatLonPoint(shm.getLatitude(), shm.getLongitude());
				else {
					selectLatLonPoint.setLongitude(shm.getLongitude());
					selectLatLonPoint.setLatitude(shm.getLatitude());
				}
				EventBus.getDefault().post(new AllEvents(6, selectLatLonPoint));
				finish();
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();//取消搜索，结束activity
			}
		});
		//根据输入框输入值的改变来过滤搜索
		keyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Empty or whitespace-only input falls back to the history list without requesting
				// tips.
				String newText = keyWord.getText().toString().trim();
				if (TextUtils.isEmpty(newText)) {
					showLayouts(0);
				} else {
					Inputtips inputTips = new Inputtips(ShortShareParkSearchActivity.this, new Inputtips.InputtipsListener() {
						/**
						 * 提示结果的回调
						 */
						public void onGetInputtips(List<Tip> tipList, int rCode) {
							// Only a zero result code changes the lists; any other code leaves the
							// current view as it is.
							if (rCode == 0) {// 正确返回
								List<String> listString = new ArrayList<>();
								for (int i = 0; i < tipList.size(); i++) {
									listString.add(tipList.get(i).getName());
								}
								// The callback arrives asynchronously, so the current text is read
								// again; if the box was cleared meanwhile, history is shown
								// instead of stale suggestions.
								String nowText = keyWord.getText().toString().trim();
								if (!TextUtils.isEmpty(nowText) && listString.size() > 0) {
									scriptQueryResultAdapter.setParameter(nowText, listString);
									scriptQueryResultAdapter.notifyDataSetChanged();
									showLayouts(1);
								} else {
									showLayouts(0);
								}
							}
						}
					});
					try {
						inputTips.requestInputtips(newText, city);// 第一个参数表示提示关键字，第二个参数表示城市
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 0 shows history and hides suggestions, 1 does the reverse; any other value changes nothing.
	 */
	private void showLayouts(int index) {
		if (index == 0) {
			vLvSearch.setVisibility(View.GONE);
			vLvSearchHistory.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			vLvSearch.setVisibility(View.VISIBLE);
			vLvSearchHistory.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	public void finish() {
		// Closes the database opened in initData before the activity ends, on every path that
		// calls finish.
		DatabaseImpl.getInstance(this).close();
		super.finish();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			// Success needs a non-null result with a query and at least one POI; only the first
			// POI's coordinates are used.
			if (result != null && result.getQuery() != null && result.getPois().size() > 0) {
				String memberId = Cache.getUser() != null ? Cache.getUser().getMemberId() : "";
				SearchHistoryModel historyModel = new SearchHistoryModel();
				historyModel.setUserID(memberId);
				historyModel.setCity(city);
				historyModel.setArea(resultClick);
				selectLatLonPoint = result.getPois().get(0).getLatLonPoint();
				historyModel.setLatitude(selectLatLonPoint.getLatitude());
				historyModel.setLongitude(selectLatLonPoint.getLongitude());
				historyModel.setType(1);
				// The row is deleted before it is inserted, and a further delete keyed by member
				// id and type 1 runs afterwards; this order is kept as written.
				DatabaseImpl.getInstance(this).deleteSearchHistory(historyModel);
				DatabaseImpl.getInstance(this).insertOrUpdateSearchHistory(historyModel);
				DatabaseImpl.getInstance(this).deleteSearchHistory(memberId, 1);

				// The loading prompt shown on suggestion click is hidden on every branch before
				// the toast or event.
				hidePrompt();
				EventBus.getDefault().post(new AllEvents(6, selectLatLonPoint));
				finish();
			} else {
				hidePrompt();
				Toast.makeText(this, getResources().getString(R.string.geocode_searched_no_result), Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			hidePrompt();
			Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_network), Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			hidePrompt();
			Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_key), Toast.LENGTH_SHORT).show();
		} else {
			hidePrompt();
			Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_other), Toast.LENGTH_SHORT).show();
		}
	}

	private ScriptQueryResultAdapter.ScriptQueryResultClickListner scriptQueryResultClickListnerk = new ScriptQueryResultAdapter.ScriptQueryResultClickListner() {
		@Override
		public void onClick(String area) {
			// The keyboard is closed and a loading prompt shown before the async search, which
			// ends in onPoiSearched.
			ICEApplication.closeKeyboard(keyWord);
			showPrompt("\u52a0\u8f7d\u4e2d\u3002\u3002\u3002");
			resultClick = area;
			query = new PoiSearch.Query(resultClick, "", city);// 第一个参数表示组合搜索关键字，第二个参数表示分类搜索，第三个参数表示搜索城市
			// Only the first page of up to 10 results is requested, since onPoiSearched uses just
			// the first item.
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置查第一页

			poiSearch = new PoiSearch(ShortShareParkSearchActivity.this, query);
			poiSearch.setOnPoiSearchListener(ShortShareParkSearchActivity.this);
			poiSearch.searchPOIAsyn();
		}
	};

}
