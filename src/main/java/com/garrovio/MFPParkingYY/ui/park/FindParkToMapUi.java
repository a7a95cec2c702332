/*
 * Drives a parking-lot map screen on an AMap map, either for a whole activity (views looked up in
 * the window's decor view) or inside a fragment (views looked up in a passed-in view).
 * setInitialization must run first: it binds the views, creates the AmapFunction wrapper and
 * registers every click, touch, marker and camera listener. After that, fillParks or
 * setData/notifyData draw park markers, a marker tap fills a detail card, and route or navigation
 * buttons hand off to AmapFunction and AmapNavigationFunction. Filter and reload state lives in
 * static fields of FindParkActivity and in this class's own statics, and requests to the host go
 * out as Handler messages. Camera stops trigger park reloads through a region listener or through
 * the host handler.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ice.debug.ICELog;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.libs.map.AmapFunction;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.navigation.AmapNavigationFunction;
import com.garrovio.MFPParkingYY.libs.tts.IflytekTTSFunction;
import com.garrovio.MFPParkingYY.libs.tts.IflytekTTSListenListener;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.FlyMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LocationSource so that AMap's activate/deactivate calls become host Handler messages,
 * and implements OnCameraChangeListener to track the map centre.
 */
public class FindParkToMapUi implements LocationSource,
		AMap.OnCameraChangeListener {
	private LinearLayout llFee;
	private LinearLayout lltSearch;
	private LinearLayout llParkInfo;
	private LinearLayout lltParkInfo;
	public TextView textSearch;
	private OnLocationChangedListener mListener;
	private TextView textFeeAll;

	private RelativeLayout rltParkToMap;
	private LinearLayout llSwitchBottom;

	private ImageButton ivMapFangDa;
	private ImageButton ivMapSuoXiao;
	private ImageView imgSwitching;
	private RelativeLayout rltSwitching;
	private ImageView imgSwitchClose;
	private ImageView imgMapShow;
	

	private LinearLayout lltParkRoute;
	private TextView txtRouteDistance;
	private TextView txtRouteName;
	private LinearLayout llRouteNavigation;

	private ImageView imgSpeech;
	private TextView txtFree;
	private TextView txtPayment;
	private TextView txtNumber;

	// 高德地图
	private MapView mapFindPark;
	private LinearLayout llNavigation;
	private LinearLayout llRoute;
	private ImageView imgFilterPark;
	private ImageView imgFilterRoadside;
	private TextView tvFilterPark;
	private TextView tvFilterRoadside;

	private LinearLayout lltParkScore;
	private TextView tvParkPoint;
	private TextView txtDistance;
	private TextView txtParkName;
	private ImageView imgNumberIcon;

	public ImageView imageVoice;
	private ImageView imgLocate;
	private ImageView imgbacktoybh;

	/**
	 * The park whose card is showing, set by a marker tap or selList; the route, navigation and
	 * detail handlers read it, and the route and navigation handlers do so without a null check,
	 * so they depend on a park having been chosen first.
	 */
	public static ParkModel selPark = null;
	/**
	 * selLat/selLng follow the camera target on every camera change; oldLat/oldLng are the origin
	 * that onCameraChangeFinish measures the reload distance from.
	 */
	public static double selLat, selLng, oldLat, oldLng;

	private Animation animationIn;
	private Animation animationOut;

	private BaseActivity activity;
	private View root;
	private Handler mHandler;
	public AmapFunction mapFunction;

	/**
	 * oldMarker and oldIconMapParkInFNone remember the last highlighted park marker and the icon
	 * it had before highlighting, so the next tap can restore it.
	 */
	private Marker oldMarker = null;
	private Marker zxMarker;
	private BitmapDescriptor oldIconMapParkInFNone = null;
	private List<Marker> parkMarker = new ArrayList<Marker>();
	/**
	 * Refers to the same list object as parkMarker, so fillParks clears and refills that list in
	 * place rather than replacing it, which keeps this public view current.
	 */
	public List<Marker> parkMarkers = parkMarker;
	public Marker mCenterMarker;
	/**
	 * Full unfiltered park list kept by setData/addData; notifyData derives the displayed subset
	 * from it using billing.
	 */
	private List<ParkModel> parks = new ArrayList<ParkModel>();
	private int billing = 1;
	private OnQueryParksByRegionListener mOnQueryParksByRegionListener;
	/**
	 * True while a route is on screen; it suppresses the map-touch card toggle and the host-driven
	 * reload in onCameraChangeFinish, and closeActivity clears it.
	 */
	private boolean blLuxian = false;
	/**
	 * Starts true so the first location fix moves the map; setSpecialLocate can turn this off
	 * before locating starts.
	 */
	private boolean blFirstLocate = true;

	/**
	 * Activity mode: root stays null, so setFindView falls back to the window's decor view; the
	 * switching layout is only registered in the activity's popup list here, not inflated.
	 */
	public FindParkToMapUi(BaseActivity activity, Handler handler) {
		this.activity = activity;
		this.mHandler = handler;
		activity.getLayoutPopupIds()
				.add(R.layout.ui_find_park_switching);
	}

	/** 附近停车Fragment用：控件在 view 中查找，筛选弹出层加入 view */
	public FindParkToMapUi(BaseActivity activity, View view) {
		// The passed view is cast to ViewGroup so the switching panel can be inflated into it; a
		// non-ViewGroup view would fail this cast.
		this.activity = activity;
		this.root = view;
		this.mHandler = new Handler();
		View.inflate(activity, R.layout.ui_find_park_switching, (ViewGroup) view);
		// 搜索栏、卡片和筛选按钮由Fragment自己提供
		view.findViewById(R.id.llSearch).setVisibility(View.GONE);
		view.findViewById(R.id.vLlMapTools).setVisibility(View.GONE);
		view.findViewById(R.id.vLlMapPanels).setVisibility(View.GONE);
	}

	/**
	 * Order matters: views must be bound before mapFindPark.getMap() is used, and setListener
	 * needs mapFunction because it registers on the map; the camera starts at fixed coordinates
	 * until a location fix moves it, and both filter icons start highlighted.
	 */
	public void setInitialization(Bundle savedInstanceState) {
		setFindView(savedInstanceState);
		lltParkInfo.setVisibility(View.GONE);
		lltParkRoute.setVisibility(View.GONE);
		mapFunction = new AmapFunction(mapFindPark.getMap(), this);
		mapFunction.setUiMyLocation(false);
		mapFunction.setUiZoom(false);
		setListener();
		mapFunction.setMapLocationMove(30.6054124519, 114.3052581958);
		rltSwitching.setVisibility(View.GONE);
		imgFilterPark.setImageResource(R.drawable.icon_switch_park_h);
		tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
		imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_h);
		tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
	}

	/**
	 * Every view is found under root, so the layouts must contain each of these ids; a missing id
	 * leaves a null field that later calls dereference.
	 */
	private void setFindView(Bundle savedInstanceState) {
		if (root == null) root = activity.getWindow().getDecorView();
		rltParkToMap = (RelativeLayout) root
				.findViewById(R.id.rltParkToMap);
		// 地图
		mapFindPark = (MapView) root.findViewById(R.id.mapFindPark);
		imgLocate = (ImageView) root.findViewById(R.id.imgLocate);
		imgbacktoybh = (ImageView) root.findViewById(R.id.imgbacktoybh);
		lltParkInfo = (LinearLayout) root.findViewById(R.id.lltParkInfo);
		lltSearch = (LinearLayout) root.findViewById(R.id.llSearch);
		txtParkName = (TextView) root.findViewById(R.id.txtParkName);
		llRoute = (LinearLayout) root.findViewById(R.id.lltRoute);
		llNavigation = (LinearLayout) root.findViewById(R.id.llNavigation);
		llFee = (LinearLayout) root.findViewById(R.id.llFee);
		textFeeAll = (TextView) root.findViewById(R.id.textFeeAll);
		imgFilterPark = (ImageView) root.findViewById(R.id.imgFilterPark);
		imgFilterRoadside = (ImageView) root
				.findViewById(R.id.imgFilterRoadside);
		tvFilterPark = (TextView) root.findViewById(R.id.tvFilterPark);
		tvFilterRoadside = (TextView) root
				.findViewById(R.id.tvFilterRoadside);
		lltParkScore = (LinearLayout) root.findViewById(R.id.lltParkScore);
		tvParkPoint = (TextView) root.findViewById(R.id.tvParkPoint);
		txtPayment = (TextView) root.findViewById(R.id.txtPayment);
		txtDistance = (TextView) root.findViewById(R.id.txtDistance);
		imgNumberIcon = (ImageView) root.findViewById(R.id.imgNumberIcon);
		txtNumber = (TextView) root.findViewById(R.id.txtNumber);
		txtFree = (TextView) root.findViewById(R.id.txtFree);
		textSearch = (TextView) root.findViewById(R.id.textSearch);
		imgSpeech = (ImageView) root.findViewById(R.id.imgSpeech);
		ivMapFangDa = (ImageButton) root.findViewById(R.id.ivMapFangDa);
		ivMapSuoXiao = (ImageButton) root.findViewById(R.id.ivMapSuoXiao);
		llParkInfo = (LinearLayout) root.findViewById(R.id.llParkInfo);
		imgSwitching = (ImageView) root.findViewById(R.id.imgSwitching);
		rltSwitching = (RelativeLayout) root
				.findViewById(R.id.rltSwitching);
		llSwitchBottom = (LinearLayout) root
				.findViewById(R.id.llSwitchBottom);
		imgSwitchClose = (ImageView) root.findViewById(R.id.imgSwitchClose);
		imgMapShow = (ImageView) root.findViewById(R.id.imgMapShow);
		
		// The MapView has to receive the saved state through onCreate before its map is fetched in
		// setInitialization.
		mapFindPark.onCreate(savedInstanceState);
		// Refers to the same view as imgSpeech, exposed publicly under a second name.
		imageVoice = (ImageView) root.findViewById(R.id.imgSpeech);
		lltParkRoute = (LinearLayout) root.findViewById(R.id.lltParkRoute);
		txtRouteDistance = (TextView) root
				.findViewById(R.id.txtRouteDistance);
		txtRouteName = (TextView) root.findViewById(R.id.txtRouteName);
		llRouteNavigation = (LinearLayout) root
				.findViewById(R.id.llRouteNavigation);

		animationIn = AnimationUtils.loadAnimation(activity,
				R.anim.translate_map_details_in);
		animationOut = AnimationUtils.loadAnimation(activity,
				R.anim.translate_map_details_out);

	}

	/**
	 * Animates the camera over 300 ms; back may be null when no completion callback is needed.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback back) {
		mapFunction.getAMapManage().animateCamera(update, 300, back);
	}

	private void setListener() {
		// Toggles FindParkActivity.mapPay between 0 and 1, swaps the icon to match, then asks the
		// host to requery through TAG_PARK_PAY.
		imgMapShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(FindParkActivity.mapPay == 0){
					FindParkActivity.mapPay = 1;
					imgMapShow.setImageResource(R.drawable.icon_map_show_all);
				}else{
					FindParkActivity.mapPay = 0;
					imgMapShow.setImageResource(R.drawable.icon_map_show_pay);
				}
				mHandler.sendEmptyMessage(FindParkActivity.TAG_PARK_PAY);
			}
		});
		// Runs after a route search finishes: park markers are hidden rather than removed, so
		// closeActivity can show them again, and the route card replaces both the park card and
		// the search bar.
		mapFunction.setRouteOverListener(new AmapFunction.RouteOverListener() {
			@Override
			public void RouteOver() {
				blLuxian = true;
				for (Marker mk : parkMarker) {
					mk.setVisible(false);
				}
				lltParkRoute.startAnimation(animationIn);
				lltParkRoute.setVisibility(View.VISIBLE);
				lltParkInfo.setVisibility(View.GONE);
				lltSearch.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(30010);
				imgSwitching.setVisibility(View.GONE);
				AMapLocation loc = LocationFunction.getInstance().getLocation();
				// Tool.getShortDistance takes longitude before latitude for each point, the same
				// order used wherever it is called in this class.
				txtRouteDistance.setText(Tool.getShortDistance(
						loc.getLongitude(), loc.getLatitude(),
						selPark.getParkLng(), selPark.getParkLat(), 1));
				txtRouteName.setText(selPark.getParkName());
				llRouteNavigation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LocationFunction loc = LocationFunction.getInstance();
						AmapNavigationFunction nav = AmapNavigationFunction
								.getInstance();
						NaviLatLng mStartPoint = new NaviLatLng(loc
								.getLocation().getLatitude(), loc
								.getLocation().getLongitude());
						NaviLatLng mEndPoint = new NaviLatLng(
								selPark.getParkLat(), selPark.getParkLng());
						// Starts navigation from the route card using the overload with an extra
						// argument, unlike the card's navigation button, which uses the shorter
						// form.
						nav.startNavigation(mStartPoint, mEndPoint, 2, activity);
					}
				});
			}
		});
		// 移动地图回调
		mapFunction.getAMapManage().setOnCameraChangeListener(this);

		ivMapFangDa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCamera(CameraUpdateFactory.zoomIn(), null);
			}
		});
		ivMapSuoXiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCamera(CameraUpdateFactory.zoomOut(), null);
			}
		});
		// Fee filter sheet: each item writes FindParkActivity.iContent (1 all, 2 charged, 3 free)
		// and the label, and only after the filter panel's hide animation ends does it notify the
		// host through TAG_PARK_TYPE and set choiceBoolean.
		llFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						activity);
				actionSheetDialog
						.builder()
						.setTitle("请选择收费方式")
						.setCancelable(false)
						.setCanceledOnTouchOutside(true);
				actionSheetDialog
						.addSheetItem("全部", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										FindParkActivity.iContent = 1;
										textFeeAll.setText("全部");
										hideSwitch(new HideSwitchListener() {
											@Override
											public void onAnimationEnd() {
												mHandler.sendEmptyMessage(FindParkActivity.TAG_PARK_TYPE);
												TemporaryData.choiceBoolean = true;
											}
										});
									}
								})
						.addSheetItem("收费", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										FindParkActivity.iContent = 2;
										textFeeAll.setText("收费");

										hideSwitch(new HideSwitchListener() {
											@Override
											public void onAnimationEnd() {
												mHandler.sendEmptyMessage(FindParkActivity.TAG_PARK_TYPE);
												TemporaryData.choiceBoolean = true;
											}
										});
									}
								})
						.addSheetItem("免费", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										FindParkActivity.iContent = 3;
										textFeeAll.setText("免费");
										hideSwitch(new HideSwitchListener() {
											@Override
											public void onAnimationEnd() {
												TemporaryData.choiceBoolean = true;
												mHandler.sendEmptyMessage(FindParkActivity.TAG_PARK_TYPE);
											}
										});
									}
								});
				actionSheetDialog.show();
			}
		});

		// While no route is shown, any touch on the map dismisses the park card and brings the
		// search bar back.
		mapFunction.getAMapManage().setOnMapTouchListener(
				new AMap.OnMapTouchListener() {
					@Override
					public void onTouch(MotionEvent arg0) {
						if (!blLuxian) {
							lltSearch.setVisibility(View.VISIBLE);
							lltParkInfo.setVisibility(View.GONE);
						}
					}
				});
		// Returning true consumes touches on the card that its children do not take, so they do
		// not reach the view behind it.
		lltParkInfo.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// FindParkActivity.iShow is 0 for both categories shown, 1 for car parks only and 2 for
		// roadside only; tapping this button from 0 gives 2 (car parks greyed), from 2 gives 0,
		// and from 1 does nothing, so one category always stays on.
		imgFilterPark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FindParkActivity.iShow == 0) {
					FindParkActivity.iShow = 2;
					imgFilterPark
							.setImageResource(R.drawable.icon_switch_park_nor);
					tvFilterPark.setTextColor(Color.parseColor("#D4D4D4"));
				} else if (FindParkActivity.iShow == 1) {

				} else {
					FindParkActivity.iShow = 0;
					imgFilterPark
							.setImageResource(R.drawable.icon_switch_park_h);
					tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
				}
				mHandler.sendEmptyMessage(FindParkActivity.TAG_PARK_TYPE);
			}
		});
		// Mirror of the car-park button: from 0 it gives 1 (roadside greyed), from 1 it gives 0,
		// and from 2 nothing changes, so both categories can never be off at once.
		imgFilterRoadside.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FindParkActivity.iShow == 0) {
					FindParkActivity.iShow = 1;
					imgFilterRoadside
							.setImageResource(R.drawable.icon_switch_roadside_nor);
					tvFilterRoadside.setTextColor(Color.parseColor("#D4D4D4"));
				} else if (FindParkActivity.iShow == 2) {

				} else {
					FindParkActivity.iShow = 0;
					imgFilterRoadside
							.setImageResource(R.drawable.icon_switch_roadside_h);
					tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
				}

				mHandler.sendEmptyMessage(FindParkActivity.TAG_PARK_TYPE);
			}
		});
		// Route search needs a current fix and returns silently without one; a found route comes
		// back through the RouteOver callback above.
		llRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LocationFunction.getInstance().getLocation() == null) {
					return;
				}
				LatLonPoint startPoint = new LatLonPoint(LocationFunction
						.getInstance().getLocation().getLatitude(),
						LocationFunction.getInstance().getLocation()
								.getLongitude());
				LatLonPoint endPoint = new LatLonPoint(selPark.getParkLat(),
						selPark.getParkLng());
				mapFunction.searchRoute(startPoint, endPoint);
			}
		});
		llNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationFunction loc = LocationFunction.getInstance();
				if (loc.getLocation() == null) {
					return;
				}
				AmapNavigationFunction nav = AmapNavigationFunction
						.getInstance();
				NaviLatLng mStartPoint = new NaviLatLng(loc.getLocation()
						.getLatitude(), loc.getLocation().getLongitude());
				NaviLatLng mEndPoint = new NaviLatLng(selPark.getParkLat(),
						selPark.getParkLng());
				nav.startNavigation(mStartPoint, mEndPoint, activity);
			}
		});

		// Opens the filter panel after first syncing both icons with iShow, for example iShow 2
		// greys the car-park icon and highlights roadside; choiceBoolean stays false while the
		// panel is open.
		imgSwitching.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ICELog.e("asdasdasd", FindParkActivity.iShow + "]]]]");
				TemporaryData.choiceBoolean = false;
				if (FindParkActivity.iShow == 0) {
					imgFilterPark
							.setImageResource(R.drawable.icon_switch_park_h);
					tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
					imgFilterRoadside
							.setImageResource(R.drawable.icon_switch_roadside_h);
					tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
				} else if (FindParkActivity.iShow == 1) {
					imgFilterPark
							.setImageResource(R.drawable.icon_switch_park_h);
					tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
					imgFilterRoadside
							.setImageResource(R.drawable.icon_switch_roadside_nor);
					tvFilterRoadside.setTextColor(Color.parseColor("#D4D4D4"));
				} else {
					imgFilterPark
							.setImageResource(R.drawable.icon_switch_park_nor);
					tvFilterPark.setTextColor(Color.parseColor("#D4D4D4"));
					imgFilterRoadside
							.setImageResource(R.drawable.icon_switch_roadside_h);
					tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
				}
				rltSwitching.setVisibility(View.VISIBLE);
				llSwitchBottom.setVisibility(View.VISIBLE);
				Animation showAnim = AnimationUtils.loadAnimation(activity,
						R.anim.ysj_park_switch_show);
				LinearInterpolator lin = new LinearInterpolator();
				showAnim.setInterpolator(lin);
				showAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						// Clicks on the opener, the backdrop and the close button are disabled for
						// the length of the show animation so the panel cannot be reopened or
						// closed midway.
						imgSwitching.setClickable(false);
						rltSwitching.setClickable(false);
						imgSwitchClose.setClickable(false);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						imgSwitching.setClickable(true);
						rltSwitching.setClickable(true);
						imgSwitchClose.setClickable(true);
					}
				});
				llSwitchBottom.startAnimation(showAnim);
			}
		});
		// Tapping the backdrop or the close button hides the panel without sending a filter
		// message, then sets choiceBoolean back to true.
		rltSwitching.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSwitch(null);
				TemporaryData.choiceBoolean = true;
			}
		});
		imgSwitchClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSwitch(null);
				TemporaryData.choiceBoolean = true;
			}
		});
		// Recentres the map on the last known fix, and does nothing if there is none yet.
		imgLocate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AMapLocation loc = LocationFunction.getInstance().getLocation();
				if (loc != null) {
						ICELog.e("定位", "lat:" + loc.getLatitude());
						ICELog.e("定位", "lng:" + loc.getLongitude());
						mapFunction.setMapLocation(loc.getLatitude(),loc.getLongitude());
				}
			}
		});
		// Moves the map to a fixed pair of coordinates, independent of the user's location.
		imgbacktoybh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ICELog.e("定位", "lat:30.625338");
				ICELog.e("定位", "lng:114.223673");
				mapFunction.setMapLocation(30.625338,114.223673);
			}
		});
		// Only park markers carry a ParkModel object; the my-location and centre markers are added
		// with null in fillParks, so tapping them falls through to return true and does nothing.
		mapFunction.getAMapManage().setOnMarkerClickListener(
				new AMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(final Marker marker) {
						try {
							if (marker.getObject() != null) {
								lltParkInfo
										.startAnimation(animationIn);
								lltSearch.setVisibility(View.GONE);
								lltParkInfo.setVisibility(View.VISIBLE);
								selPark = (ParkModel) marker.getObject();
								txtParkName.setText(selPark.getParkName());
								lltParkScore.removeAllViews();
								// Draws five stars with the first score of them full: a score of 3
								// fills stars 0, 1 and 2, leaves 3 and 4 empty, and any score of 5
								// or more fills all of them.
								for (int i = 0; i < 5; i++) {
									ImageView imgStar = new ImageView(activity);
									if (i <= selPark.getParkScore() - 1) {
										imgStar.setImageResource(R.drawable.star_review_full);
									} else {
										imgStar.setImageResource(R.drawable.star_review_empty);
									}
									lltParkScore.addView(imgStar);
								}
								ICELog.e("ssssssssssssss",selPark.getParkScore() + "分");
								tvParkPoint
										.setText((selPark.getParkScore() > 5 ? 5
												: selPark.getParkScore())
												+ "分");
								AMapLocation loc = LocationFunction.getInstance()
										.getLocation();
								// Distance is left blank when there is no location fix yet.
								txtDistance.setText(loc == null ? "" : Tool.getShortDistance(
										loc.getLongitude(), loc.getLatitude(),
										selPark.getParkLng(),
										selPark.getParkLat(), 1));
								txtFree.setText(Html
										.fromHtml("<font color=\"#ff8800\">"
												+ selPark.getParkFreetime()
												+ "</font><font color=\"#999999\">分钟</font>"));
								// Type "1" with subtype "4" counts as free, the same rule
								// notifyData applies; a park matching no branch keeps whatever
								// payment text the previous park left.
								if ("1".equals(selPark.getParkType()) && "4".equals(selPark.getParkSubtype())) {
									txtPayment.setText("免费");
								} else if ("0".equals(selPark.getParkFeelevel())) {
									txtPayment.setText("便宜");
								} else if ("1".equals(selPark.getParkFeelevel())) {
									txtPayment.setText("适中");
								} else if ("2".equals(selPark.getParkFeelevel())) {
									txtPayment.setText("较贵");
								}
								int showParkIcon = Tool.getShowTypeResource(selPark.getParkType(), selPark.getParkSubtype(), selPark.getSeatIdle(), selPark.getParkCapacity());
								imgNumberIcon.setBackgroundResource(showParkIcon);
								if(R.drawable.icon_map_surplus_img == showParkIcon){
									txtNumber.setBackgroundResource(R.drawable.icon_map_surplus);
								}else{
									txtNumber.setBackgroundResource(R.drawable.icon_map_kong);
								}
								
								// An idle count of -1 is shown as "-"; for example 12 idle of 80
								// shows "12/80", the first number coloured by
								// Tool.getParkSpacesColor.
								txtNumber.setText(Html
										.fromHtml("<font color=\""
												+ Tool.getParkSpacesColor(selPark.getSeatIdle(), selPark.getParkCapacity())
												+ "\">"
												+ (selPark.getSeatIdle() == -1 ? "-":selPark
														.getSeatIdle())
												+ "</font><font color=\"#999999\">/"
												+ selPark.getParkCapacity()
												+ "</font>"));
								// The previous marker's original icon is restored before this
								// marker's current icon is saved, so tapping the same marker twice
								// still saves its normal icon rather than the highlighted one.
								if (oldMarker != null) {
									oldMarker.setIcon(oldIconMapParkInFNone);
								}
								oldIconMapParkInFNone = marker.getIcons().get(0);
								oldMarker = marker;
								FlyMarker flyMarker = new FlyMarker();
								flyMarker.setData(selPark.getParkType(), selPark.getSeatIdle(), selPark.getParkCapacity(), activity);
								BitmapDescriptor bitmap = flyMarker.getBitmap(true, "1".equals(selPark.getParkStatus()));
								marker.setIcon(bitmap);
								return true;
							}
						} catch (Exception e) {
							ICELog.e("onMarkerClick", e.toString());
							lltParkInfo.setVisibility(View.GONE);
							lltSearch.setVisibility(View.VISIBLE);
						}
						return true;
					}
				});
		// With no selected park the detail screen is still opened, just without park id, code or
		// customer extras.
		llParkInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, ParkInfoActivity.class);
				if (selPark != null) {
					intent.putExtra(
							ParkInfoActivity.TAG_PARK_ID,
							selPark.getParkId());
					intent.putExtra(
							ParkInfoActivity.TAG_PARK_CODE,
							selPark.getParkCode());
					intent.putExtra(
							ParkInfoActivity.TAG_CUST_ID,
							selPark.getCustId());
				}
				activity.startActivity(intent);
			}
		});
		// Starts speech listening and stops it on the first non-empty result; empty results leave
		// listening running.
		imgSpeech.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IflytekTTSFunction.getInstance().listenSound(0);
				IflytekTTSFunction.getInstance()
						.setIflytekTTSListenListener(
								new IflytekTTSListenListener() {

									@Override
									public void onVolumeChanged(int arg0) {
									}

									@Override
									public void listenStatus(int arg0) {
									}

									@Override
									public void listenResult(String string) {
										if (!"".equals(string)) {
											IflytekTTSFunction.getInstance()
													.stopListenSound();
										}
									}
								});
			}
		});
	}

	/**
	 * Fills the park card from a park picked outside the map, with the same rules as a marker tap,
	 * but it leaves card visibility and marker icons alone; pm must not be null.
	 */
	public void selList(ParkModel pm) {
		selPark = pm;
		txtParkName.setText(selPark.getParkName());
		lltParkScore.removeAllViews();
		for (int i = 0; i < 5; i++) {
			ImageView imgStar = new ImageView(activity);
			if (i <= selPark.getParkScore() - 1) {
				imgStar.setImageResource(R.drawable.star_review_full);
			} else {
				imgStar.setImageResource(R.drawable.star_review_empty);
			}
			lltParkScore.addView(imgStar);
		}
		ICELog.e("ssssssssssssss",selPark.getParkScore() + "分");
		tvParkPoint.setText((selPark.getParkScore() > 5 ? 5 : selPark
				.getParkScore()) + "分");
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		txtDistance.setText(loc == null ? "" : Tool.getShortDistance(loc.getLongitude(),
				loc.getLatitude(), selPark.getParkLng(), selPark.getParkLat(),
				1));
		txtFree.setText(Html.fromHtml("<font color=\"#ff8800\">"
				+ selPark.getParkFreetime()
				+ "</font><font color=\"#999999\">分钟</font>"));
		if ("1".equals(selPark.getParkType()) && "4".equals(selPark.getParkSubtype())) {
			txtPayment.setText("免费");
		} else if ("0".equals(selPark.getParkFeelevel())) {
			txtPayment.setText("便宜");
		} else if ("1".equals(selPark.getParkFeelevel())) {
			txtPayment.setText("适中");
		} else if ("2".equals(selPark.getParkFeelevel())) {
			txtPayment.setText("较贵");
		}
		int showParkIcon = Tool.getShowTypeResource(selPark.getParkType(), selPark.getParkSubtype(), selPark.getSeatIdle(), selPark.getParkCapacity());
		imgNumberIcon.setBackgroundResource(showParkIcon);
		if(R.drawable.icon_map_surplus_img == showParkIcon){
			txtNumber.setBackgroundResource(R.drawable.icon_map_surplus);
		}else{
			txtNumber.setBackgroundResource(R.drawable.icon_map_kong);
		}
		
		txtNumber.setText(Html.fromHtml("<font color=\""
				+ Tool.getParkSpacesColor(selPark.getSeatIdle(), selPark
						.getParkCapacity())
				+ "\">"
				+ (selPark.getSeatIdle() == -1 ? "-" : selPark.getSeatIdle())
				+ "</font><font color=\"#999999\">/"
				+ selPark.getParkCapacity() + "</font>"));
	}

	public MapView getMapView() {
		return mapFindPark;
	}

	public void hide() {
		rltParkToMap.setVisibility(View.GONE);
	}

	// 高德地图填充点
	public void fillParks(List<ParkModel> lParks) {
		rltParkToMap.setVisibility(View.VISIBLE);
		mapFunction.clearMarker();
		parkMarker.clear();
		BitmapDescriptor myBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_map_my_loc);
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		if (loc != null) {
			mapFunction.addMarker(loc.getLatitude(), loc.getLongitude(), false,
					null, myBitmap);
		}
		ICELog.e("sadasd", selLng + ":"+ selLng);
		for (int i = 0; i < lParks.size(); i++) {
			FlyMarker flyMarker = new FlyMarker();
			flyMarker.setData(lParks.get(i).getParkType(), lParks.get(i).getSeatIdle(), lParks.get(i).getParkCapacity(), activity);
			BitmapDescriptor bitmap = flyMarker.getBitmap(false, "1".equals(lParks.get(i).getParkStatus()));
			// Each returned park marker is appended to parkMarker, which is cleared above
			// together with the map markers.
			parkMarker.add(mapFunction.addMarker(lParks.get(i).getParkLat(), lParks
					.get(i).getParkLng(), false, lParks.get(i), bitmap));
		}
		BitmapDescriptor zxBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_map_zhongxindian);
		// The centre marker is created at selLat/selLng and then kept under the camera centre by
		// onCameraChange.
		mCenterMarker = zxMarker = mapFunction.addMarker(selLat, selLng, false, null,
				zxBitmap);
	}

	public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
		mapFunction.searchRoute(startPoint, endPoint);
	}

	// 第一次进来定位地图
	public void onLocateSuccess(AMapLocation amapLocation) {
		// blFirstLocate makes only the first location fix move the map and set the reload origin,
		// so later fixes never pull the camera away from where the user panned.
		if (blFirstLocate) {
			mapFunction.setMapLocationMove(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			// Setting the origin to this fix means the next camera stop measures its reload
			// distance from here.
			oldLat = amapLocation.getLatitude();
			oldLng = amapLocation.getLongitude();
			ICELog.e("1111111111", "qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
			blFirstLocate = false;
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		mHandler.sendEmptyMessage(FindParkActivity.TAG_START_LOCATION);

	}

	@Override
	public void deactivate() {
		mHandler.sendEmptyMessage(FindParkActivity.TAG_END_LOCATION);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		selLat = cameraPosition.target.latitude;
		selLng = cameraPosition.target.longitude;
		if (zxMarker != null) {
			LatLng ll = new LatLng(cameraPosition.target.latitude,
					cameraPosition.target.longitude);
			zxMarker.setPosition(ll);
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		if (mOnQueryParksByRegionListener != null && !mapFunction.isDrivingRouteOverlay())
			mOnQueryParksByRegionListener.onQueryParks(cameraPosition.target.latitude, cameraPosition.target.longitude);
		if (FindParkActivity.blXzkaishi == true && blLuxian == false) {
			// The first qualifying stop only sets blLoad; later stops reload when the distance
			// from the origin is at least 500, for example a stop 320 away sends nothing and keeps
			// the origin, so continued panning keeps adding up until it reaches 500.
			if (FindParkActivity.blLoad) {
				double lat = cameraPosition.target.latitude;
				double lng = cameraPosition.target.longitude;
				ICELog.e("轻轻巧巧", Tool.getShortDistance(oldLng, oldLat,
						lng, lat, 100));
				if (Integer.parseInt(Tool.getShortDistance(oldLng, oldLat, lng,
						lat, 100)) >= 500) {
					oldLat = lat;
					oldLng = lng;
					LatLonPoint llp = new LatLonPoint(lat, lng);
					Message msg = new Message();
					msg.what = FindParkActivity.TAG_GET_PARK_XUANZE;
					msg.obj = llp;
					mHandler.sendMessage(msg);
				} else {
					ICELog.e("asdasdad", "不用加载");
				}
			} else {
				FindParkActivity.blLoad = true;
			}
		}

	}

	/**
	 * Back action: with a route shown it restores park markers, clears the route and returns to
	 * the park card, sending 30011 to the host; otherwise it finishes the activity and clears
	 * blXzkaishi.
	 */
	public void closeActivity() {
		if (blLuxian == true) {
			blLuxian = false;
			for (Marker marker : parkMarker) {
				marker.setVisible(true);
			}
			mapFunction.clearAllRoute();
			lltParkRoute.setVisibility(View.GONE);
			lltParkInfo.startAnimation(animationIn);
			lltParkInfo.setVisibility(View.VISIBLE);

			mHandler.sendEmptyMessage(30011);
			imgSwitching.setVisibility(View.VISIBLE);
		} else {
			activity.finish();
			FindParkActivity.blXzkaishi = false;
		}
	}

	/**
	 * Hides the filter panel with an animation; the optional callback runs only after the panel
	 * has gone, so filter messages follow the close.
	 */
	private void hideSwitch(final HideSwitchListener hideSwitchListener) {
		Animation hideAnim = AnimationUtils.loadAnimation(activity,
				R.anim.ysj_park_switch_hide);
		LinearInterpolator lin = new LinearInterpolator();
		hideAnim.setInterpolator(lin);
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				rltSwitching.setClickable(false);
				imgSwitchClose.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				rltSwitching.setClickable(true);
				imgSwitchClose.setClickable(true);
				rltSwitching.setVisibility(View.GONE);
				llSwitchBottom.setVisibility(View.GONE);
				if (hideSwitchListener != null) {
					hideSwitchListener.onAnimationEnd();
				}
			}
		});
		llSwitchBottom.startAnimation(hideAnim);
	}

	public interface HideSwitchListener {
		void onAnimationEnd();
	}

	public void show() {
		rltParkToMap.setVisibility(View.VISIBLE);
	}

	/** 开始定位：第一次定位移动地图，未指定位置时查询附近停车场 */
	public void initMapFunction() {
		// On a fix while blFirstLocate is still true, the region query runs first and
		// onLocateSuccess runs after it and clears the flag, so the query happens once per first
		// fix and later fixes only reach onLocateSuccess.
		LocationFunction.getInstance().startLocation(-1, -1, new LocateListener() {
			public void LocationChanged(AMapLocation location) {
				if (location != null && blFirstLocate && mOnQueryParksByRegionListener != null) {
					oldLat = oldLng = 0;// 本页第一次定位：不与别的页签记下的位置比距离
					mOnQueryParksByRegionListener.onQueryParks(location.getLatitude(), location.getLongitude());
				}
				if (location != null) onLocateSuccess(location);
			}
		});
	}

	/**
	 * Passing true clears blFirstLocate so neither the first-fix camera move nor the initial
	 * region query happens, and the camera stays wherever the caller placed it.
	 */
	public void setSpecialLocate(boolean specialLocate) {
		blFirstLocate = !specialLocate;
	}

	public double getOldLat() { return oldLat; }
	public double getOldLng() { return oldLng; }
	public void setOldLat(double lat) { oldLat = lat; }
	public void setOldLng(double lng) { oldLng = lng; }

	/**
	 * Copies the incoming list so that later addData calls append to this class's own list, not to
	 * the caller's.
	 */
	public void setData(List<ParkModel> lParks) {
		parks = new ArrayList<ParkModel>(lParks);
		notifyData();
	}

	public void addData(List<ParkModel> lParks) {
		parks.addAll(lParks);
		notifyData();
	}

	/** 计费条件：1全部，2收费，3免费 */
	public void setBilling_method(int type) {
		billing = type;
	}

	/** 按计费条件重新填充地图上的停车场 */
	public void notifyData() {
		List<ParkModel> show = new ArrayList<ParkModel>();
		for (ParkModel pm : parks) {
			// Only type "1" with subtype "4" counts as free: with billing 2 such a park is
			// dropped, with billing 3 only such parks are kept, and billing 1 keeps every park.
			boolean free = "1".equals(pm.getParkType()) && "4".equals(pm.getParkSubtype());
			if (!(billing == 2 && free) && !(billing == 3 && !free)) show.add(pm);
		}
		fillParks(show);
	}

	/**
	 * Fragment mode hook: the listener receives a coordinate pair from onCameraChangeFinish on
	 * camera stops and from initMapFunction on the first fix.
	 */
	public void setOnQueryParksByRegion(OnQueryParksByRegionListener listener) {
		mOnQueryParksByRegionListener = listener;
	}

	public interface OnQueryParksByRegionListener {
		void onQueryParks(double lat, double lng);
	}

}
