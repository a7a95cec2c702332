/*
 * Lets a user find parking near a place they type. The screen starts on a two-tab pager that shows
 * past searches and the user's collected parks. While the user types, AMap input tips for the
 * current city appear in an overlay panel. A chosen term starts a POI search, and the first hit's
 * point is saved to local search history and used for a 1000-radius park query; the parks and the
 * point are posted on EventBus and the activity finishes. indexOfLayout and indexOfMain decide
 * which panel is visible and what back does, and selectLatLonPoint carries the point from the
 * search callbacks into searchParksHandler.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ice.ICEApplication;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.CollectParkListAdapter;
import com.garrovio.MFPParkingYY.adapter.ScriptQueryResultAdapter;
import com.garrovio.MFPParkingYY.adapter.SearchHistoryListAdapter;
import com.garrovio.MFPParkingYY.adapter.ViewPagerAdapter;
import com.garrovio.MFPParkingYY.db.DatabaseImpl;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.CollectModel;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;
import com.garrovio.MFPParkingYY.model.VoiceSearchResultModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Both search listener interfaces point back at this activity; onPoiSearched and onGeocodeSearched
 * do the work, while onRegeocodeSearched and onPoiItemDetailSearched are empty.
 */
public class FindParkByScriptActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    private EditText keyWord;
    private TextView tvSearch;
    private ImageView ivScriptBack;
    private ListView lvCollectPark, lvSearchParks;
    private ListView lvSearchHistory, lvScriptQueryResult;
    private TextView tvSearchHistoryClear, tvCollectParkNone, tvSearchHistoryNone;
    
    private View viewLayoutHistory, viewLayoutCollection, layoutScriptViewPager, layoutScriptQuery;
    private TextView tvScriptHistory,tvScriptCollect;
    
    private ViewPager mPager;
    private List<View> listViews;
    
    private ImageView ivScriptScroll;
    /**
     * Width in pixels of the tab indicator bitmap, read in initViewPager and used for the
     * indicator's start position and its slide distance.
     */
    private int bmpW;
    /**
     * Left margin that centres the indicator under the first of two equal tabs; it must be set
     * before ViewPagerOnChangeListener is constructed.
     */
    private int initOffset = 0;
    private int currIndex = 0; //记录当前页卡编号

    private List<CollectModel> collects;
    private List<SearchHistoryModel> historys;
    private CollectParkListAdapter collectParkListAdapter;
	private ScriptQueryResultAdapter scriptQueryResultAdapter;
    private SearchHistoryListAdapter searchHistoryListAdapter;
    
    private ParkFunctionEx parkFunction;
	private GeocodeSearch geocoderSearch;
	/**
	 * city is read once from the current location and scopes both the tips and the POI queries;
	 * resultClick holds the last searched term and becomes the history row's area.
	 */
	private String city, resultClick;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
	/**
	 * Must be set before any queryParksByRegion call, because searchParksHandler reads it to fill
	 * the posted result.
	 */
	private LatLonPoint selectLatLonPoint;

    public static final String SEARCH_CITY_TAG = "search_city";
    
    /**
     * Separate instance used only for the collected-park query in onCreate; region queries go
     * through parkFunction.
     */
    ParkFunctionEx parkFunctionEx = new ParkFunctionEx();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before initViews, which reads search history from the database; onDestroy closes
        // it.
        DatabaseImpl.getInstance(this).open();
        initViews();
        initListeners();
        
        if(MyApplication.user != null){
            // Collected parks are requested only for a logged-in user; mHandler's case 9 then
            // fills the collection tab with the reply.
            parkFunctionEx.queryParkCollectInfo(MyApplication.user.getMemberId(), 0, 0, 0, 10000, mHandler);
        }
    }

    public void onResume(){
        super.onResume();
        keyWord.requestFocus();
    };
    
    protected void onDestroy(){
    	DatabaseImpl.getInstance(this).close();
    	super.onDestroy();
    };
    
    @Override
    public void onBackPressed() {
    	// From the tips overlay (2), return to the main panel it covered; from the results list
    	// (1), return to the pager; otherwise leave the screen.
    	if (indexOfLayout == 2) {
			showLayouts(indexOfMain);
		} else if (indexOfMain == 1) {
			showLayouts(0);
		} else {
			super.onBackPressed();
		}
    }

    @Override
    public void setICEContentView(Activity activity) {
        setLayoutId(R.layout.activity_find_park_by_script);
        super.setICEContentView(activity);
    }
    
    /** 0: layoutScriptViewPager 1:lvSearchParks 2:layoutScriptQuery */
    private int indexOfLayout = 0;
    /** 0: layoutScriptViewPager 1:lvSearchParks */
    private int indexOfMain = 0;
    
    /**
     * Shows exactly one of the three panels. indexOfMain changes only for panels 0 and 1, so while
     * overlay 2 is up it still records which main panel to return to. The back icon image follows
     * the main panel.
     */
    private void showLayouts(int indexOfLayout){
    	this.indexOfLayout = indexOfLayout;
    	if (indexOfLayout == 0) {
    		indexOfMain = 0;
    		ivScriptBack.setImageResource(R.drawable.find_park_script_back);
    		layoutScriptViewPager.setVisibility(View.VISIBLE);
			lvSearchParks.setVisibility(View.GONE);
			layoutScriptQuery.setVisibility(View.GONE);
		} else if(indexOfLayout == 1){
			indexOfMain = 1;
			ivScriptBack.setImageResource(R.drawable.title_back);
			layoutScriptViewPager.setVisibility(View.GONE);
			lvSearchParks.setVisibility(View.VISIBLE);
			layoutScriptQuery.setVisibility(View.GONE);
		} else {
			layoutScriptViewPager.setVisibility(View.GONE);
			lvSearchParks.setVisibility(View.GONE);
			layoutScriptQuery.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * The two pager pages are inflated first because initViewPager adds them to the pager, and the
     * list and hint lookups below search inside these detached views, not the activity.
     */
    private void initViews() {
        LayoutInflater layoutInflater = getLayoutInflater();
        viewLayoutHistory = layoutInflater.inflate(R.layout.item_find_park_by_script_history, null);
        viewLayoutCollection = layoutInflater.inflate(R.layout.item_find_park_by_script_collect, null);
        
        initViewPager();
        
        ivScriptBack = (ImageView) findViewById(R.id.ivScriptBack);
        keyWord = (EditText) findViewById(R.id.keyWord);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        layoutScriptViewPager = findViewById(R.id.layoutScriptViewPager);
        layoutScriptQuery = findViewById(R.id.layoutScriptQuery);
        
        lvScriptQueryResult = (ListView) findViewById(R.id.lvScriptQueryResult);
		scriptQueryResultAdapter = new ScriptQueryResultAdapter(this,scriptQueryResultClickListnerk);
        lvScriptQueryResult.setAdapter(scriptQueryResultAdapter);

        
        //收藏列表
        lvCollectPark = (ListView) viewLayoutCollection.findViewById(R.id.lvCollectPark);
        //历史查询列表
        lvSearchHistory = (ListView) viewLayoutHistory.findViewById(R.id.lvSearchHistory);

        tvSearchHistoryClear = (TextView) viewLayoutHistory.findViewById(R.id.tvSearchHistoryClear);
        
        lvSearchParks = (ListView) findViewById(R.id.lvSearchParks);
        
        //没有收藏时的提示
        tvCollectParkNone = (TextView) viewLayoutCollection.findViewById(R.id.tvCollectParkNone);
        //没有历史纪录时的提示
        tvSearchHistoryNone = (TextView) viewLayoutHistory.findViewById(R.id.tvSearchHistoryNone);
        
        // Start on the pager panel with indexOfMain 0.
        showLayouts(0);
        
        city = LocationFunction.getInstance().getLocation().getCity();
        
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        
        parkFunction = new ParkFunctionEx();
        historys = new ArrayList<SearchHistoryModel>();
        // The empty list above is replaced at once. History rows are keyed by member id, or by ""
        // when no user is logged in.
        historys = DatabaseImpl.getInstance(this).querySearchHistorys(MyApplication.user != null ? MyApplication.user.getMemberId() : "");
        
        searchHistoryListAdapter = new SearchHistoryListAdapter(this, historys);
        lvSearchHistory.setAdapter(searchHistoryListAdapter);
        
		// Either the clear button or the empty-history hint is shown, never both.
		if (historys.size() > 0) {
			tvSearchHistoryClear.setVisibility(View.VISIBLE);
			tvSearchHistoryNone.setVisibility(View.GONE);
		} else {
			tvSearchHistoryClear.setVisibility(View.GONE);
			tvSearchHistoryNone.setVisibility(View.VISIBLE);
		}
		// The search button stays hidden until the keyword box has non-blank text.
		tvSearch.setVisibility(View.GONE);
		// The history tab is highlighted because the pager starts on page 0.
		tvScriptHistory.setTextColor(getResources().getColor(R.color.ysj_font_selector_true));
		tvScriptCollect.setTextColor(getResources().getColor(R.color.ysj_font_selector_false));
    }

    /** ViewPager */
    private void initViewPager(){
    	//查询历史页卡切换按钮
		tvScriptHistory = (TextView) findViewById(R.id.tvScriptHistory);
        //收藏停车场页卡切换按钮
		tvScriptCollect = (TextView) findViewById(R.id.tvScriptCollect);
		tvScriptHistory.setOnClickListener(new MyOnClickListener(0));
		tvScriptCollect.setOnClickListener(new MyOnClickListener(1));
		//ViewPager页卡滚动条
        ivScriptScroll = (ImageView) findViewById(R.id.ivScriptScroll);

        // The bitmap is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.line_yellow).getWidth();//获取滚动条图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;//获取分辨率宽度
        // Centre the indicator in half the screen; e.g. screenW 1080 and bmpW 200 give (540 - 200)
        // / 2 = 170 px.
        initOffset = (screenW / 2 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(initOffset, 0); //设置动画初始位置
        ivScriptScroll.setImageMatrix(matrix);// 设置动画初始位置

        //ViewPager
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        listViews.add(viewLayoutHistory);
        listViews.add(viewLayoutCollection);
        // Page 0 is the history view and page 1 is the collection view; MyOnClickListener indexes
        // and currIndex use the same order.
        mPager.setAdapter(new ViewPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new ViewPagerOnChangeListener());
    }
    
    /** 页卡切换监听 */
    class ViewPagerOnChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * One tab width, computed when the listener is built; with the numbers above, 170 * 2 +
         * 200 = 540, which is half of 1080.
         */
        int distance = initOffset * 2 + bmpW;

        public void onPageSelected(int position) {
            Animation animation = null;
            // An animation is built only for a move between the two pages: 0 to 1 slides from 0 to
            // distance, and 1 to 0 slides back.
            switch (position) {
                case 0:
                	if (currIndex == 1) {
                		animation = new TranslateAnimation(distance, 0, 0, 0);
                    }
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, distance, 0, 0);
					}
					break;
            }
            // Updated only after the animation is chosen, because that choice depends on the
            // previous page.
            currIndex = position;
            
            if (currIndex == 0) {
				tvScriptHistory.setTextColor(getResources().getColor(R.color.ysj_font_selector_true));
				tvScriptCollect.setTextColor(getResources().getColor(R.color.ysj_font_selector_false));
			} else {
				tvScriptHistory.setTextColor(getResources().getColor(R.color.ysj_font_selector_false));
				tvScriptCollect.setTextColor(getResources().getColor(R.color.ysj_font_selector_true));
			}
            
            // FillAfter keeps the indicator at its end position after the 300 ms slide.
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivScriptScroll.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    }
    
    /** 头页注册点击事件 */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Clicking a tab label only moves the pager; onPageSelected then recolours the labels and
         * slides the indicator.
         */
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    };
    
    /** 数据监听 */
    private void initListeners(){
    	
    	// Blank text returns to the current main panel and hides the search button. Any other text
    	// shows the button and asks AMap for tips within city.
    	keyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String newText = keyWord.getText().toString().trim();
				if (TextUtils.isEmpty(newText)) {
					if (indexOfMain == 0) {
						showLayouts(0);
					} else {
						showLayouts(1);
					}
					tvSearch.setVisibility(View.GONE);
				} else {
					tvSearch.setVisibility(View.VISIBLE);
					Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
				        @Override
				        public void onGetInputtips(List<Tip> tipList, int rCode) {
				        	// Only rCode 0 is handled; other codes leave the current panel as it
				        	// is.
				        	if (rCode == 0) {
				                List<String> listString = new ArrayList<String>();
				                for (int i = 0; i < tipList.size(); i++) {
				                    listString.add(tipList.get(i).getName());
				                }
				                // The box is read again because tips arrive later. If it was
				                // cleared meanwhile, or no tip names came back, the main panel is
				                // restored instead of showing stale tips.
				                String nowText = keyWord.getText().toString().trim();
								if (!TextUtils.isEmpty(nowText) && listString.size() > 0) {
									scriptQueryResultAdapter.setParameter(nowText, listString);
									scriptQueryResultAdapter.notifyDataSetChanged();
									showLayouts(2);
								} else {
									if (indexOfMain == 0) {
										showLayouts(0);
									} else {
										showLayouts(1);
									}
								}
				        	}
				        }
				    };
				    // A new Inputtips request is made on every text change.
				    Inputtips inputTips = new Inputtips(FindParkByScriptActivity.this, inputtipsListener);
				    try {
						// A failed request is only printed, and the visible panel does not change.
						inputTips.requestInputtips(newText, city);
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
			}
		});
    	
        ivScriptBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// From the results list, return to the pager. From the pager, or from an overlay
            	// shown over it, close the screen.
            	if (indexOfMain == 1) {
					showLayouts(0);
				} else {
					FindParkByScriptActivity.this.finish();
				}
            }
        });
        
		tvSearch.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Runs a POI search for the typed text in city, first page of at most 10 results;
    			// onPoiSearched receives the result. resultClick is set first so that callback can
    			// record the term.
    			ICEApplication.closeKeyboard(keyWord);
    			FindParkByScriptActivity.this.showPrompt("加载中。。。");
    			resultClick = keyWord.getText().toString().trim();
    	        query = new PoiSearch.Query(resultClick, "", city);
    	        query.setPageSize(10);
    	        query.setPageNum(0);
    	        poiSearch = new PoiSearch(FindParkByScriptActivity.this, query);
    	        poiSearch.setOnPoiSearchListener(FindParkByScriptActivity.this);
    	        poiSearch.searchPOIAsyn();
    		}
    	});
		
		// Tapping the overlay background dismisses the tips back to the main panel and hides the
		// keyboard.
		layoutScriptQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (indexOfMain == 0) {
					showLayouts(0);
				} else {
					showLayouts(1);
				}
				ICEApplication.closeKeyboard(keyWord);
			}
		});
        
        lvCollectPark.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindParkByScriptActivity.this, ParkInfoActivity.class);
                // Opens park details with the tapped collected park's code and TAG_COLLECT set to
                // 1.
                intent.putExtra(ParkInfoActivity.TAG_PARK_CODE, collectParkListAdapter.getItem(position).getPark().getParkCode());
                intent.putExtra(ParkInfoActivity.TAG_COLLECT, 1);
                startActivity(intent);
            }
            
        });
        
        lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// A history tap reuses the stored coordinates and skips the POI search. The point
            	// is reused in place, or created if absent, so searchParksHandler reports this
            	// place. The radius is the same 1000 as a fresh search, and no history row is
            	// written.
            	FindParkByScriptActivity.this.showPrompt("加载中");
                SearchHistoryModel model = searchHistoryListAdapter.getItem(position);
                if(selectLatLonPoint == null)
                    selectLatLonPoint = new LatLonPoint(model.getLatitude(),model.getLongitude());
                else{
                    selectLatLonPoint.setLongitude(model.getLongitude());
                    selectLatLonPoint.setLatitude(model.getLatitude());
                }
                parkFunction.queryParksByRegion(model.getLatitude(),model.getLongitude(), 1000, searchParksHandler);
            }
        });
        
        lvSearchParks.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
            
        });
        
        tvSearchHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the rows for the current member id (or ""), empties the adapter, and
                // swaps the clear button for the empty hint.
                DatabaseImpl.getInstance(FindParkByScriptActivity.this).clearSearchHistory(MyApplication.user == null ? "" : MyApplication.user.getMemberId());
                tvSearchHistoryClear.setVisibility(View.GONE);
                tvSearchHistoryNone.setVisibility(View.VISIBLE);
                searchHistoryListAdapter.clearData();
            }
        });
    }

    /** 按坐标查询停车场结果的回调 */
    private Handler searchParksHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			FindParkByScriptActivity.this.hidePrompt();
			switch (msg.what) {
			case 2000:
				if (msg.obj == null) {
					Toast.makeText(FindParkByScriptActivity.this, "附近未找到停车场", Toast.LENGTH_SHORT).show();
				} else {
					VoiceSearchResultModel voiceSearchResultModel = new VoiceSearchResultModel();
					voiceSearchResultModel.setLongitude(selectLatLonPoint.getLongitude());
					voiceSearchResultModel.setLatitude(selectLatLonPoint.getLatitude());
					voiceSearchResultModel.setParks((List) msg.obj);
					EventBus.getDefault().post(voiceSearchResultModel);
					FindParkByScriptActivity.this.finish();
				}
				break;
            case 1:
                Toast.makeText(FindParkByScriptActivity.this, "附近未找到停车场", Toast.LENGTH_SHORT).show();
                break;
			default:
				Toast.makeText(FindParkByScriptActivity.this, "附近未找到停车场", Toast.LENGTH_SHORT).show();
				break;
			}
		}
    };

    /**
     * Case 0 shows the service-error string and case 1 shows the String in obj; case 0 returns
     * instead of breaking, with the same effect because nothing follows the switch. Case 9 fills
     * the collection tab.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
            	hidePrompt();
                Toast.makeText(FindParkByScriptActivity.this,
                        MyApplication.getContext().getResources().getString(R.string.text_service_error),
                        Toast.LENGTH_SHORT).show();
                return;
            case 1: 
            	hidePrompt();
		        String str = (String) msg.obj;
                Toast.makeText(FindParkByScriptActivity.this, str, Toast.LENGTH_SHORT).show();
                break;
            case 9:
                collects = (List<CollectModel>) msg.obj;
                // A null list is treated like an empty one: the list is hidden and the
                // no-collection hint is shown.
                if(collects != null){
                	collectParkListAdapter = new CollectParkListAdapter(FindParkByScriptActivity.this, collects);
                	lvCollectPark.setAdapter(collectParkListAdapter);
                    if (collects.size() > 0) {
                        lvCollectPark.setVisibility(View.VISIBLE);
                        tvCollectParkNone.setVisibility(View.GONE);
                    } else {
                        lvCollectPark.setVisibility(View.GONE);
                        tvCollectParkNone.setVisibility(View.VISIBLE);
                    }
                }else{
                    lvCollectPark.setVisibility(View.GONE);
                    tvCollectParkNone.setVisibility(View.VISIBLE);
                }
                
                hidePrompt();
                break;
            }
        }
    };

    /** 地址转坐标的回调 */
	@Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Mirrors onPoiSearched but takes the first geocode address as the point.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                SearchHistoryModel historyModel = new SearchHistoryModel();
                historyModel.setUserID(MyApplication.user != null ? MyApplication.user.getMemberId() : "");
                historyModel.setCity(city);
                historyModel.setArea(resultClick);
                selectLatLonPoint = address.getLatLonPoint();
                historyModel.setLatitude(selectLatLonPoint.getLatitude());
                historyModel.setLongitude(selectLatLonPoint.getLongitude());
                // History is written before the region query starts, so the term is kept even if
                // no parks are found nearby.
                DatabaseImpl.getInstance(this).deleteSearchHistory(historyModel);
                DatabaseImpl.getInstance(this).insertOrUpdateSearchHistory(historyModel);
				parkFunction.queryParksByRegion(selectLatLonPoint.getLatitude(), selectLatLonPoint.getLongitude(), 1000, searchParksHandler);
            } else {
            	FindParkByScriptActivity.this.hidePrompt();
                Toast.makeText(this, getResources().getString(R.string.geocode_searched_no_result), Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
        	FindParkByScriptActivity.this.hidePrompt();
            Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_network), Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
        	FindParkByScriptActivity.this.hidePrompt();
            Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_key), Toast.LENGTH_SHORT).show();
        } else {
        	FindParkByScriptActivity.this.hidePrompt();
            Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_other), Toast.LENGTH_SHORT).show();
        }
    }

    /** 坐标转地址的回调 */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {}
    
    /** poi搜索的回调 */
	@Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only the first POI is used. On success the prompt stays open until searchParksHandler
        // hides it, while each failure branch hides it here.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null && result.getPois().size() > 0) {
                SearchHistoryModel historyModel = new SearchHistoryModel();
                historyModel.setUserID(MyApplication.user != null ? MyApplication.user.getMemberId() : "");
                historyModel.setCity(city);
                historyModel.setArea(resultClick);
                // selectLatLonPoint is replaced with the hit's point before the query so the
                // handler reports this place.
                selectLatLonPoint = result.getPois().get(0).getLatLonPoint();
                historyModel.setLatitude(selectLatLonPoint.getLatitude());
                historyModel.setLongitude(selectLatLonPoint.getLongitude());
                DatabaseImpl.getInstance(this).deleteSearchHistory(historyModel);
                DatabaseImpl.getInstance(this).insertOrUpdateSearchHistory(historyModel);
                // Radius 1000 matches the history-tap path, so both routes search the same area.
                parkFunction.queryParksByRegion(selectLatLonPoint.getLatitude(), selectLatLonPoint.getLongitude(), 1000, searchParksHandler);
            } else {
                FindParkByScriptActivity.this.hidePrompt();
                Toast.makeText(this, getResources().getString(R.string.geocode_searched_no_result), Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            FindParkByScriptActivity.this.hidePrompt();
            Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_network), Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            FindParkByScriptActivity.this.hidePrompt();
            Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_key), Toast.LENGTH_SHORT).show();
        } else {
            FindParkByScriptActivity.this.hidePrompt();
            Toast.makeText(this, getResources().getString(R.string.geocode_searched_error_other), Toast.LENGTH_SHORT).show();
        }
    }

    /** poi详细搜索的回调 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {}

	/**
	 * Tapping a tip runs the same POI search as the search button, but with the tapped tip text
	 * instead of the box text.
	 */
	private ScriptQueryResultAdapter.ScriptQueryResultClickListner scriptQueryResultClickListnerk = new ScriptQueryResultAdapter.ScriptQueryResultClickListner() {
		@Override
		public void onClick(String area) {
			ICEApplication.closeKeyboard(keyWord);
			FindParkByScriptActivity.this.showPrompt("加载中。。。");
			resultClick = area;
	        query = new PoiSearch.Query(resultClick, "", city);
	        query.setPageSize(10);
	        query.setPageNum(0);
	        poiSearch = new PoiSearch(FindParkByScriptActivity.this, query);
	        poiSearch.setOnPoiSearchListener(FindParkByScriptActivity.this);
	        poiSearch.searchPOIAsyn();
		}
	};
	
}
