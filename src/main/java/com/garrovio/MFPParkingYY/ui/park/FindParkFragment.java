/*
 * Base fragment that shows parks near a location either on a map or as a list and loads them page
 * by page. initView builds the map half and may jump straight to coordinates passed in the intent.
 * initData then wires map moves and list scroll-to-end into queryParksByRegion, so mapUi must
 * exist and listUi must be non-null by then. The abstract three-argument query does the request,
 * and the shared mRequestCallback fills both views. listUi's refresh type (0 initial, 2 idle, any
 * other value a next page) lets only one query run at a time.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.OnTitleModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class FindParkFragment extends BaseFragment {
	private static final String TAG = FindParkFragment.class.getSimpleName();

	protected static final int MAP_UI = 0;
	protected static final int LIST_UI = 1;
	/**
	 * Current display mode, toggled by the title button; it also picks that button's icon, which
	 * always shows the mode you would switch to.
	 */
	protected int iModeShow = MAP_UI;

	protected List<ParkModel> parks;
	
	protected ParkToListUi listUi;
	protected FindParkToMapUi mapUi;
	protected LinearLayout vLlBottomContent;
	protected FrameLayout vFlSearch;
	protected Animation animationIn;
	protected Animation animationOut;
	/**
	 * Page size, as a string.
	 */
	protected static final String MAX_COUNT = "20";
	/**
	 * Intent extra keys read by specialLocate for a direct jump to given coordinates.
	 */
	public static final String TAG_FIND_LAT = "tag_find_lat";
	public static final String TAG_FIND_LONG = "tag_find_long";
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_find_park, container, false);
		
		vFlSearch = (FrameLayout) view.findViewById(R.id.vFlSearch);
		vLlBottomContent = (LinearLayout) view.findViewById(R.id.vLlBottomContent);
		
		animationIn = AnimationUtils.loadAnimation(activity, R.anim.translate_map_details_in);
		animationOut = AnimationUtils.loadAnimation(activity, R.anim.translate_map_details_out);

		// mapUi is created before specialLocate runs, because specialLocate moves the map through
		// mapUi.mapFunction.
		mapUi = new FindParkToMapUi(activity, view);
		iModeShow = MAP_UI;
		mapUi.setInitialization(savedInstanceState);
		mapUi.setSpecialLocate(specialLocate());
		
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
 
	@Override
	protected void initData() {
		setOnListener();
		mapUi.initMapFunction();
	}

	/**
	 * Posts title event type 1 whose click swaps map and list, then reposts itself so the icon
	 * follows the new mode. For example, in MAP_UI the list icon shows; a click hides the map,
	 * shows the list and reposts with the map icon.
	 */
	private void postEventTitleFun() {
		// event type 1: title button
		EventBus.getDefault().post(
				new AllEvents(1, new OnTitleModel("", iModeShow != MAP_UI ? R.drawable.icon_map_map_bt : R.drawable.icon_map_list_bt, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks do nothing while the network state is -1 or
						// TemporaryData.choiceBoolean is false.
						if (ICESystem.getNetworkState() == -1 || !TemporaryData.choiceBoolean) {
							return;
						}

						if(iModeShow == MAP_UI){
							iModeShow = LIST_UI;
							mapUi.hide();
							listUi.show();
						}else{
							iModeShow = MAP_UI;
							listUi.hide();
							mapUi.show();
							// Coming back to the map recentres it on the last queried position.
							mapUi.mapFunction.setMapLocation(mapUi.getOldLat(), mapUi.getOldLng());
						}
						postEventTitleFun();
					}
				})));
	}
	
	@Override
	protected void onInitedVisible() {
		super.onInitedVisible();
		postEventTitleFun();
	}
	
	@Override
	protected void onInvisible() {
		super.onInvisible();
		// Clears the title button (icon 0, no listener) while this fragment is hidden.
		EventBus.getDefault().post(new AllEvents(1, new OnTitleModel("", 0, null)));
	}
	@Override
	protected void onEventMain(AllEvents event) {
		
	}

	/**
	 * Shared result handler: refresh type 0 replaces the park list in both views, and any other
	 * type appends the new page. Success or failure, it ends by setting type 2 (idle) and hiding
	 * the loading footer, which unlocks the next query.
	 */
	protected RequestCallback mRequestCallback = new RequestCallback(){
		@Override
		public void onResult(boolean result, Object obj, int serviceId) {
			activity.hidePrompt();
			Log.d("jsm", "jsm1 RequestCallback serviceId = " + serviceId);
			if (result) {
				// refresh type 0: initial query
				if(listUi.getRefreshType() == 0){
					parks = (List<ParkModel>) obj;
					mapUi.setData(parks);
					listUi.setData(parks);
				}else{//分页查询
					// A page can arrive before any initial result, so the list is created here on
					// demand.
					if (parks == null) {
						parks = new ArrayList<ParkModel>();
					}
					List<ParkModel> moreParks = (List<ParkModel>) obj;
					parks.addAll(moreParks);
					mapUi.addData(moreParks);
					listUi.addData(moreParks);
				}
			} else {
				String error = (String) obj;
				Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			}
			// refresh type 2: idle
			listUi.setRefreshType(2);
			listUi.setLoadingMoreVisibility(false);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		mapUi.getMapView().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapUi.getMapView().onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapUi.getMapView().onSaveInstanceState(outState);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapUi.getMapView().onDestroy();
	}
	/**
	 * 是否直接定位到指定位置
	 * 
	 * @return 是否需要直接定位到指定位置
	 */
	private boolean specialLocate() {
		boolean specialLocateFlag = false;
		Intent dataIntent = activity.getIntent();
		// Missing extras default to 0, which fails the > 0.01 check below, and so do zero or
		// negative coordinates.
		double lat = dataIntent.getDoubleExtra(TAG_FIND_LAT, 0);
		double lng = dataIntent.getDoubleExtra(TAG_FIND_LONG, 0);
		if (lat > 0.01 && lng > 0.01) {
			specialLocateFlag = true;
			mapUi.mapFunction.setMapLocationMove(lat, lng);
			queryParksByRegion(lat, lng);
		}
		return specialLocateFlag;
	}
	
	private void setOnListener(){
		mapUi.setOnQueryParksByRegion(new FindParkToMapUi.OnQueryParksByRegionListener() {
			@Override
			public void onQueryParks(double lat, double lng) {
				queryParksByRegion(lat, lng);
			}
		});
		
		listUi.setOnQueryParksByRegion(new ParkToListUi.OnQueryParksByRegionMaxIdListener() {
			@Override
			public void onQueryParksMaxId(String maxid) {
				// Paging keeps the last stored centre and only advances maxid.
				queryParksByRegion(mapUi.getOldLat(), mapUi.getOldLng(), maxid);
			}
		});
	}
	
	/**
	 * Queries only when idle (type 2) and the new point is at least 500 from the last one, by the
	 * integer Tool.getShortDistance returns. For example, a distance of 300 is ignored. The
	 * returned string must parse as an int.
	 */
	protected void queryParksByRegion(double lat, double lng){
		// only query when moved at least 500 and no request is running
		if(Integer.parseInt(Tool.getShortDistance(mapUi.getOldLng(), mapUi.getOldLat(), lng, lat, 100)) >= 500 && listUi.getRefreshType() == 2){
			directQueryParkByRegion(lat, lng);
		}
	}
	
	/**
	 * Skips the distance and idle checks. Type 0 is set first so the callback replaces data, and
	 * the centre is stored afterwards so later distance checks measure from here.
	 */
	protected void directQueryParkByRegion(double lat, double lng){
		mapUi.mapFunction.setMapLocation(lat, lng);
		listUi.setRefreshType(0);
		queryParksByRegion(lat, lng, "0");
		mapUi.setOldLat(lat);
		mapUi.setOldLng(lng);
	}
	
	/**
	 * Subclasses do the actual request; maxid "0" asks for the first page.
	 */
	protected abstract void queryParksByRegion(double lat, double lng, String maxid);
}
