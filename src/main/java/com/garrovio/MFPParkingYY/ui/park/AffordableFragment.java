/*
 * Shows parking lots on a map, with a search bar, a park details panel and a route panel layered
 * over the base park-finding screen. Tapping a park marker fills the details panel from that
 * marker's ParkModel and stores it as the map UI's selected park. It also swaps the marker to a
 * highlighted icon and restores the previously tapped one. The route and navigation buttons
 * combine that selected park with the current location. When the map reports a finished route,
 * park markers are hidden and the route panel appears, and closeActivity reverses this. Voice
 * search results and location picks from the list both end in a region query around a coordinate.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ice.debug.ICELog;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.AmapFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.navigation.AmapNavigationFunction;
import com.garrovio.MFPParkingYY.libs.tts.IflytekTTSFunction;
import com.garrovio.MFPParkingYY.libs.tts.IflytekTTSListenListener;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.VoiceSearchResultModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.FlyMarker;

public class AffordableFragment extends FindParkFragment {
    public ImageView imgSpeech;
    public TextView textSearch;
    /**
     * Search bar added to the base class's search container in initView; it is hidden while a park
     * panel or route is showing.
     */
    private View lltSearch;
    /**
     * Bottom panel shown only after a driving route has been drawn.
     */
    private View lltParkRoute;
    /**
     * Bottom panel with the tapped park's details; it takes the search bar's place while visible.
     */
    private View lltParkInfo;
    private TextView txtDistance;
    private TextView txtPayment;
    private TextView txtRouteName;
    private TextView txtParkName;
    private View vTvAppointflag;
    private LinearLayout lltParkScore;
    private TextView tvParkPoint;
    private ImageView imgNumberIcon;
    private TextView txtNumber;
    private TextView txtFree;
    private TextView txtRouteDistance;
    
    private LinearLayout llRoute;
    private LinearLayout llNavigation;
	private Marker oldMarker = null;// 上一次点击的覆盖物
	/**
	 * Restored onto oldMarker when another marker is tapped, so at most one marker shows the
	 * highlighted icon.
	 */
	private BitmapDescriptor oldIconMapParkInFNone = null;// 上一个覆盖物原始背景
	/**
	 * Same instance is also assigned to the inherited listUi field, so base-class code and this
	 * fragment work on one list view.
	 */
	private FindParkToListUi listUi;
    private LinearLayout llRouteNavigation;
    private LinearLayout llParkInfo;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.initView(inflater, container, savedInstanceState);
        // Each piece is inflated with attachToRoot false and then added explicitly, so the layout
        // params come from the container while the fragment keeps a direct reference to the
        // inflated root.
        lltSearch = inflater.inflate(R.layout.item_affordable_search, vFlSearch, false);
        textSearch = (TextView) lltSearch.findViewById(R.id.textSearch);
        imgSpeech = (ImageView) lltSearch.findViewById(R.id.imgSpeech);
        vFlSearch.addView(lltSearch);

        lltParkRoute = inflater.inflate(R.layout.item_park_route, vLlBottomContent, false);
        txtRouteDistance = (TextView) lltParkRoute.findViewById(R.id.txtRouteDistance);
        txtRouteName = (TextView) lltParkRoute.findViewById(R.id.txtRouteName);
        llRouteNavigation = (LinearLayout) lltParkRoute.findViewById(R.id.llRouteNavigation);
        vLlBottomContent.addView(lltParkRoute);

        lltParkInfo = inflater.inflate(R.layout.item_park_info, vLlBottomContent, false);
        txtParkName = (TextView) lltParkInfo.findViewById(R.id.txtParkName);
        vTvAppointflag = lltParkInfo.findViewById(R.id.vTvAppointflag);
        lltParkScore = (LinearLayout) lltParkInfo.findViewById(R.id.lltParkScore);
        tvParkPoint = (TextView) lltParkInfo.findViewById(R.id.tvParkPoint);
        txtPayment = (TextView) lltParkInfo.findViewById(R.id.txtPayment);
        txtDistance = (TextView) lltParkInfo.findViewById(R.id.txtDistance);
        imgNumberIcon = (ImageView) lltParkInfo.findViewById(R.id.imgNumberIcon);
        txtNumber = (TextView) lltParkInfo.findViewById(R.id.txtNumber);
        txtFree = (TextView) lltParkInfo.findViewById(R.id.txtFree);
        llParkInfo = (LinearLayout) lltParkInfo.findViewById(R.id.llParkInfo);
        llRoute = (LinearLayout) lltParkInfo.findViewById(R.id.lltRoute);
        llNavigation = (LinearLayout) lltParkInfo.findViewById(R.id.llNavigation);
        vLlBottomContent.addView(lltParkInfo);
        
        // The list layout lives in a ViewStub and is inflated here, once per view creation; it
        // starts hidden.
        listUi = new FindParkToListUi(activity, ((ViewStub) view.findViewById(R.id.vVsAffordableList)).inflate());
        super.listUi = listUi;
        listUi.setInitialization();
        listUi.hide();
        return view;
    }

    @Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

	}

    @Override
    protected void onEventMain(AllEvents event) {
        super.onEventMain(event);
        switch (event.what) {
        case 5:
            LatLonPoint latLng = (LatLonPoint) event.obj;
            // Event 5 carries a LatLonPoint; the parks around that point are loaded through the
            // base class's direct region query.
            directQueryParkByRegion(latLng.getLatitude(), latLng.getLongitude());
            break;
        }
    }

    public void onEventMainThread(VoiceSearchResultModel model) {
        // Converts a voice search result into the same event 5 path, so voice results and other
        // event 5 sources load parks the same way.
        onEventMain(new AllEvents(5, new LatLonPoint(model.getLatitude(), model.getLongitude())));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initData() {
        super.initData();

        // Sets the starting zoom, and hides both bottom panels so only the search bar shows until
        // a marker is tapped.
        mapUi.mapFunction.setZooTo(16);
        lltParkInfo.setVisibility(View.GONE);
        lltParkRoute.setVisibility(View.GONE);
        mapUi.mapFunction.setRouteOverListener(new AmapFunction.OnRouteOverListener() {

            // Called by the map function once a route overlay is drawn; hides every park marker
            // and the center marker, then swaps the info panel and search bar for the route panel.
            public void onRouteOver() {
                for (Marker mk : mapUi.parkMarkers) {
                    mk.setVisible(false);
                }
                mapUi.mCenterMarker.setVisible(false);
                lltParkRoute.startAnimation(animationIn);
                lltParkRoute.setVisibility(View.VISIBLE);
                lltParkInfo.setVisibility(View.GONE);
                lltSearch.setVisibility(View.GONE);

                AMapLocation loc = LocationFunction.getInstance().getLocation();
                // Distance runs from the current location to the selected park; note that
                // Tool.getShortDistance takes longitude before latitude.
                txtRouteDistance.setText(Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(), mapUi.selPark.getLng(), mapUi.selPark.getLat(),
                        1));
                txtRouteName.setText(mapUi.selPark.getName());
                llRouteNavigation.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        LocationFunction loc = LocationFunction.getInstance();
                        AmapNavigationFunction nav = AmapNavigationFunction.getInstance();

                        NaviLatLng mStartPoint = new NaviLatLng(loc.getLocation().getLatitude(), loc.getLocation().getLongitude());
                        NaviLatLng mEndPoint = new NaviLatLng(mapUi.selPark.getLat(), mapUi.selPark.getLng());

                        // Unlike the info panel's navigation button, this call passes an extra
                        // argument of 2 to startNavigation.
                        nav.startNavigation(mStartPoint, mEndPoint, 2, activity);
                    }
                });
            }
        });
        mapUi.mapFunction.getAMapManage().setOnMapTouchListener(new AMap.OnMapTouchListener() {

            public void onTouch(MotionEvent motionEvent) {
                // While a route overlay is shown, map touches leave the route panel alone;
                // otherwise any touch dismisses the park details and brings back the search bar.
                if (!mapUi.mapFunction.isDrivingRouteOverlay()) {
                    lltSearch.setVisibility(View.VISIBLE);
                    lltParkInfo.setVisibility(View.GONE);
                }
            }
        });
        mapUi.mapFunction.getAMapManage().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            public boolean onMarkerClick(Marker marker) {
                try {
                    // Only markers carrying an object (the ParkModel) open the details panel;
                    // other markers are ignored, but the click is still reported as handled.
                    if (marker.getObject() != null) {
                        lltParkInfo.startAnimation(animationIn);
                        lltSearch.setVisibility(View.GONE);
                        lltParkInfo.setVisibility(View.VISIBLE);

                        mapUi.selPark = (ParkModel) marker.getObject();
                        txtParkName.setText(mapUi.selPark.getName());
                        // The appointment flag uses INVISIBLE rather than GONE, so the title row
                        // keeps its layout whether or not the flag shows.
                        vTvAppointflag.setVisibility("1".equals(mapUi.selPark.getAppointflag()) ? View.VISIBLE : View.INVISIBLE);

                        // Stars are rebuilt on every click. Star i is full when i <= score - 1, so
                        // a score of 3 fills stars 0 to 2 and leaves 3 and 4 empty.
                        lltParkScore.removeAllViews();
                        int i = 0;
                        int scoreNum = 5;
                        for (; i < scoreNum; i++) {
                            ImageView imgStar = new ImageView(activity);
                            if (i <= mapUi.selPark.getScore() - 1) {
                                imgStar.setImageResource(R.drawable.star_review_full);
                            } else {
                                imgStar.setImageResource(R.drawable.star_review_empty);
                            }
                            lltParkScore.addView(imgStar);
                        }
                        ICELog.e("ssssssssssssss", mapUi.selPark.getScore() + "分");
                        // The label is capped at 5, matching the five stars. A score of 7 shows
                        // "5分" with all five stars full.
                        tvParkPoint.setText((mapUi.selPark.getScore() > scoreNum ? String.valueOf(scoreNum) : mapUi.selPark.getScore()) + "分");

                        txtDistance.setText(CommUtils.formatDistance(mapUi.selPark.getDistance()));
                        txtFree.setText(Html
                                .fromHtml("<font color=\"#ff8800\">" + mapUi.selPark.getFreetime() + "</font><font color=\"#999999\">分钟</font>"));
                        // Type "1" with subtype "4" is labelled free. Otherwise fee levels "1" to
                        // "3" map to the cheap, moderate and pricey labels, and any other level
                        // leaves the text as it was.
                        if ("1".equals(mapUi.selPark.getPtype()) && "4".equals(mapUi.selPark.getSubtype())) {
                            txtPayment.setText("免费");
                        } else {
	                        if ("1".equals(mapUi.selPark.getFeelevel())) {
	                            txtPayment.setText("便宜");
                            } else if ("2".equals(mapUi.selPark.getFeelevel())) {
	                            txtPayment.setText("适中");
                            } else if ("3".equals(mapUi.selPark.getFeelevel())) {
	                            txtPayment.setText("偏贵");
                            }
                        }
                        
                        // The icon comes from park type and the free and total space counts. The
                        // count's background follows whichever of the two icon families was
                        // chosen.
                        int showParkIcon = Tool.getShowTypeResource(mapUi.selPark.getPtype(),mapUi.selPark.getSubtype(), mapUi.selPark.getFree_num(), mapUi.selPark.getCapacity_num());
                        imgNumberIcon.setBackgroundResource(showParkIcon);
                        if (R.drawable.icon_map_surplus_img == showParkIcon) {
                        	txtNumber.setBackgroundResource(R.drawable.icon_map_surplus);
                        } else {
                        	txtNumber.setBackgroundResource(R.drawable.icon_map_kong);
                        }
                        
                        // Free spaces are coloured by Tool.getParkSpacesColor, and a free count of
                        // -1 is shown as "-". A park with 12 of 40 free reads "12/40", with "/40"
                        // in grey.
                        txtNumber.setText(Html.fromHtml("<font color=\"" + Tool.getParkSpacesColor(mapUi.selPark.getFree_num(), mapUi.selPark.getCapacity_num()) + "\">"
                                + (mapUi.selPark.getFree_num() == -1 ? "-" : mapUi.selPark.getFree_num()) + "</font><font color=\"#999999\">/"
                                + mapUi.selPark.getCapacity_num() + "</font>"));
                        
                        // Before highlighting the new marker, the previous one gets its saved icon
                        // back. Tapping the same marker twice restores its icon and then saves
                        // that restored icon again.
                        if (oldMarker != null) {
                            oldMarker.setIcon(oldIconMapParkInFNone);
                        }
                        oldIconMapParkInFNone = marker.getIcons().get(0);
                        oldMarker = marker;

                        FlyMarker flyMarker = new FlyMarker();
                        flyMarker.setData(mapUi.selPark.getPtype(), mapUi.selPark.getFree_num(), mapUi.selPark.getCapacity_num(), activity);
                        // Builds the highlighted icon; the second flag is true when the park's
                        // logon value is "1".
                        BitmapDescriptor bitmap = flyMarker.getBitmap(true, "1".equals(mapUi.selPark.getLogon()));
                        marker.setIcon(bitmap);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        imgSpeech.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Starts listening and then installs a listener that stops listening at the first
                // non-empty result. The later setOnClickListener call on imgSpeech replaces this
                // handler.
                IflytekTTSFunction.getInstance().listenSound(0);
                IflytekTTSFunction.getInstance().setIflytekTTSListenListener(new IflytekTTSListenListener() {

                    public void onVolumeChanged(int volume) {

                    }

                    public void listenStatus(int iStatus) {

                    }

                    public void listenResult(String listenString) {
                        if (!"".equals(listenString)) {
                            IflytekTTSFunction.getInstance().stopListenSound();
                        }
                    }
                });
            }
        });

        textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FindParkByScriptActivity.class));
            }
        });
        // This listener replaces the one set above, so tapping the microphone opens the voice
        // search screen.
        imgSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FindParkByVoiceActivity.class));
            }
        });
        llParkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ParkInfoActivity.class);

                ParkModel park = mapUi.selPark;
                // Without a selected park the details screen is still opened, just without park
                // extras.
                if (park != null) {
                    intent.putExtra(ParkInfoActivity.TAG_PARK_ID, park.getId());
                    intent.putExtra(ParkInfoActivity.TAG_PARK_CODE, park.getPark_code());
                    intent.putExtra(ParkInfoActivity.TAG_CUST_ID, park.getCust_id());
                }

                activity.startActivity(intent);
            }
        });
        lltParkInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the panel, so taps on its empty areas do not fall
                // through to the map behind it.
                return true;
            }
        });
        llRoute.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	ParkModel selPark = mapUi.selPark;
                AMapLocation location = LocationFunction.getInstance().getLocation();
                // Route search needs a current fix; with no location the tap does nothing.
                if (location == null) {
                    return;
                }
                LatLonPoint startPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                LatLonPoint endPoint = new LatLonPoint(selPark.getLat(), selPark.getLng());
                mapUi.mapFunction.searchRoute(startPoint, endPoint);
            }
        });
        llNavigation.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	ParkModel selPark = mapUi.selPark;
                
                LocationFunction loc = LocationFunction.getInstance();
                AmapNavigationFunction nav = AmapNavigationFunction.getInstance();

                AMapLocation location = loc.getLocation();
                // Navigation likewise needs a current location; a null location ends the tap
                // without starting navigation.
                if (location == null) {
                    return;
                }
                NaviLatLng mStartPoint = new NaviLatLng(location.getLatitude(), location.getLongitude());
                NaviLatLng mEndPoint = new NaviLatLng(selPark.getLat(), selPark.getLng());

                nav.startNavigation(mStartPoint, mEndPoint, activity);
            }
        });
        
        listUi.setManageTListener(new FindParkToManage.ManageTListener() {
        	
			public void onLocation(int type, double lat, double lng) {
				// A non-positive latitude or longitude means no point was given, so the current
				// location is used instead; if that is also missing, no query is made.
				if(lat <= 0 || lng <= 0){
					AMapLocation loc = LocationFunction.getInstance().getLocation();
					if(loc == null){
						return;
					}
					lat = loc.getLatitude();
					lng = loc.getLongitude();
				}
				
				// Clears the map UI's stored previous coordinates to -1 before querying the new
				// point.
				mapUi.setOldLat(-1);
				mapUi.setOldLng(-1);
				queryParksByRegion(lat,lng);
			}
			
			public void onBillingMethod(int type) {
				// Changing the billing method does not query again; it reapplies the already
				// loaded parks to the list and redraws the map data.
				mapUi.setBilling_method(type);
				listUi.setData(parks);
				mapUi.notifyData();
			}
		});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards lifecycle calls so the list UI resumes and pauses along with the fragment.
        listUi.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listUi.onPause();
    }

    /**
     * Returns true only when a driving route was on screen. In that case it clears the route,
     * redraws the park data, shows the center marker and returns to the park details panel;
     * otherwise nothing changes.
     */
    public boolean closeActivity() {
        boolean isFinish = false;
        if (mapUi.mapFunction.isDrivingRouteOverlay()) {
            mapUi.mapFunction.clearAllRoute();
            mapUi.notifyData();
            mapUi.mCenterMarker.setVisible(true);
            lltParkRoute.setVisibility(View.GONE);
            lltParkInfo.startAnimation(animationIn);
            lltParkInfo.setVisibility(View.VISIBLE);
            isFinish = true;
        }
        return isFinish;
    }

    @Override
    public boolean isFinish() {
        // Reports whether closing a route used up this call; false means no route was open.
        return closeActivity();
    }
    
    @Override
    protected void queryParksByRegion(double lastLat, double lastLng, String maxid) {
    	// Shows a loading prompt, then requests up to MAX_COUNT parks within the list UI's chosen
    	// distance, starting after maxid; results go to the inherited mRequestCallback.
    	activity.showPrompt("加载中...");
        ParkFunctionEx.queryParksByRegion(activity, lastLat, lastLng, listUi.getDistance(), maxid, MAX_COUNT, mRequestCallback);
    }
}
