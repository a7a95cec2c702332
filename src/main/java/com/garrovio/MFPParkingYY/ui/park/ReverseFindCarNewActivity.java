/*
 * Runs a two-mode map screen for leaving and finding a parked car, built on the AMap map, location
 * and geocoding libraries. onCreate starts location updates, and while blFirst is true each
 * location fix queries the parks around it. The answer (handler message 2000) picks the mode from
 * the coordinates saved in ICEPreferences. With a saved spot it draws the car marker and a walking
 * route to it; otherwise it draws the filtered parks and a pin that follows the map centre. In
 * marking mode, panning updates selLat/selLng and either reloads parks or shows a nearby park, the
 * filter panel changes iShow and iContent, and both save buttons write the spot to preferences and
 * close the screen.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ice.debug.ICELog;
import com.ice.util.ICEPreferences;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.AmapFunction;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.navigation.AmapNavigationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.park.FindParkToMapUi.HideSwitchListener;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog.SheetItemColor;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.FlyMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 	反向寻车
 */
public class ReverseFindCarNewActivity extends BaseActivity implements LocationSource, OnCameraChangeListener,OnGeocodeSearchListener {
	/**
	 * Saved car latitude read from preferences. A value of 0, which is also the result when
	 * nothing is saved, is the test used everywhere for "no saved spot"; the re-mark button sets
	 * it back to 0.
	 */
	private double findCarLat;		//	记录纬度
	private double findCarLng;		//	记录经度
	/**
	 * Read once in initialization. When true, the answer to the first park query keeps the re-mark
	 * button hidden in find mode.
	 */
	private boolean bJilu;	//	是否有记录停车位置
	/**
	 * Full park list from the latest query answer. setShow filters it into parks, so a filter
	 * change needs no new query.
	 */
	private List<ParkModel> parksYs;	//	数据源
	ParkFunctionEx parkFunction;		//	停车函数
    /**
     * Filtered subset of parksYs that fillParks and judgePark work on. It holds the same ParkModel
     * objects, so changes made in fillParks also show up in parksYs.
     */
    private List<ParkModel> parks = new ArrayList<ParkModel>();
    /**
     * True until the first query answer arrives. Each location fix before then issues another
     * region query, and onCameraChangeFinish ignores camera moves until this turns false.
     */
    private boolean blFirst = true;
    /**
     * Pin for the spot being marked. onCameraChange keeps it at the map centre, and every
     * setZxdian call replaces this reference with a new marker.
     */
    private Marker zxMarker;
    private GeocodeSearch geocoderSearch;
    
	/**
	 *	切换停车位/路边
	 */
	public int iShow = 0;// 车位类型 0-全部 1-不显示路边 2-不显示停车场
	/**
	 * Set only by the fee sheet; setShow reads it when building parks.
	 */
	public int iContent = 1;// 车位性质 1-全部 2-收费 3-免费
	/**
	 * Nothing in this class assigns it, so with its initial 0 the appointment test in setShow
	 * drops no park.
	 */
	public int iAppointment = 0;// 预约停车 0-全部 1-不可预约 2-可预约
    /**
     * Static, so the value outlives this activity. It holds the last location fix or, after a long
     * enough pan in onCameraChangeFinish, the centre of the last park query; setZxdian places new
     * pins here.
     */
    public static double oldLat;// 当前位置纬度
    public static double oldLng;// 当前位置经度
    /**
     * Map centre written by onCameraChange. Both save buttons store this point, and judgePark
     * measures parks against it.
     */
    public double selLat;// 选中点坐标
    public double selLng;// 选中点坐标
    /**
     * Replaced on each location fix, so the location listener keeps only one such marker.
     */
    private Marker markerLoc;// 定位marker
    public AmapFunction mapFunction;
    
	private MapView mapPark;
	private BaseTitle titleUi;						//	标题
	private ImageView imgLocate;					//	定位
	private ImageButton ivMapFangDa;				//	放大
	private ImageButton ivMapSuoXiao;				//	缩小
	private LinearLayout lltCarNav;					//	车辆导航
	private LinearLayout lltSaveCar;				//	保存停车位置
	private LinearLayout llNavigation;				//	导航
	private LinearLayout lltCarSet;					//	车辆设置
	private LinearLayout lltParkInfo;				//	停车场界面
	private ImageView imgTeshu;					//	图标
	private TextView txtParkName;					//	停车场名称
	private LinearLayout lltParkScore;				//	评分布局
	private TextView tvParkPoint;					//	评分
	private TextView txtPayment;					//	支付方式
	private TextView txtDistance;					//	距离 
	private ImageView imgNumberIcon;				//	空车位图标
	private TextView txtNumber;						//	空闲车位数量
	private TextView txtFree;						//	免费分钟
	private ImageView imgSwitching;					//	停车位筛选箭头
	private RelativeLayout rltSwitching;			//	阴影部分
	private LinearLayout llSwitchBottom;			//	停车位显示
	private ImageView imgSwitchClose;				//	关闭
	private ImageView imgFilterPark;				//	停车位图标
	private ImageView imgFilterRoadside;			//	路边图标
	private TextView tvFilterPark;					//	停车位文字
	private TextView tvFilterRoadside;				//	路边文字
	private TextView textFeeAll;					//	收费方式
	private LinearLayout llFee;						//	收费方式点击布局
    
    /**
     * Both are loaded in findViews. animationIn slides a bottom panel in whenever judgePark or the
     * map touch listener swaps the park panel and the save panel.
     */
    private Animation animationIn; //地图位置动画
    private Animation animationOut; //地图位置动画
    
    /**
     * Set by judgePark when a park is in range and cleared by the map touch listener. lltCarSet
     * reads its id and name.
     */
    private ParkModel selPark;		//	选中的停车场
    
    /**
     * Marks the saved spot in find mode. It is added when the first query answer arrives.
     */
    private Marker carMarker;		//	标记车辆
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 停车
		parkFunction = new ParkFunctionEx();

        // This must run before the map and location calls below, because findViews inside it looks
        // up mapPark and builds mapFunction.
        initialization();

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapPark.onCreate(savedInstanceState);
        //开始定位
        LocationFunction.getInstance().startLocation(-1,100, new LocateListener(){
			@Override
			public void LocationChanged(AMapLocation location) {
                // The previous location marker is removed before a new one is added, so only the
                // latest fix is marked.
                if (markerLoc!=null){
                    markerLoc.remove();
                }
                //设置末端定位图标
                BitmapDescriptor myBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_my_loc);
                // This marker carries no park (null), unlike the park markers added by fillParks.
                markerLoc = mapFunction.addMarker(location.getLatitude(),location.getLongitude(),false,null,myBitmap);
                //将地图移动到定位点
                mapFunction.setMapLocationMove(location.getLatitude(),location.getLongitude());
                // Recorded for setZxdian, for the mark-mode branch of case 2000, and for the
                // distance test in onCameraChangeFinish.
                oldLat = location.getLatitude();
                oldLng = location.getLongitude();
                // The park list is fetched here only until the first answer sets blFirst to false;
                // later fixes just move the marker and the map. The answer comes back through
                // mHandler.
                if (blFirst){
                    parkFunction.queryParksByRegion(location.getLatitude(), location.getLongitude(),
                            1000.0, mHandler);
                }
			}
		});

		
		// The filter overlay starts hidden, and both filter buttons start in the look used for
		// iShow 0, where both kinds of park are shown.
		rltSwitching.setVisibility(View.GONE);
		imgFilterPark.setImageResource(R.drawable.icon_switch_park_h);
		tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
		imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_h);
		tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
		mapPark.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		//在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
		mapPark.onPause();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
		mapPark.onSaveInstanceState(outState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapPark.onDestroy();

        // Stops the location updates that onCreate started.
        LocationFunction.getInstance().stopLocation();
	}
    
	@Override
	public void setICEContentView(Activity activity) {
		// titleUi is created before the layout is set, and findViews later calls its
		// setInitialization, so it must already exist by then.
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_ybh_find_car);
		// Registers the filter panel layout with the base class alongside the main layout id.
		getLayoutPopupIds().add(R.layout.ui_find_park_switching);
		super.setICEContentView(activity);
	}
 
	private void initialization(){
		//初始化控件
		findViews();
		//初始化监听
		setOnListener();
		
		// The title and panels start in a neutral state; the answer to the first park query
		// chooses between the find and mark layouts.
		titleUi.getTxtTitle().setText("反向寻车");
		titleUi.getBtnFunction().setTextColor(0xFFED9523);
		titleUi.getBtnFunction().setText("重新标记");
		lltParkInfo.setVisibility(View.GONE);
		lltCarNav.setVisibility(View.GONE);
		lltSaveCar.setVisibility(View.GONE);
		
		ICEPreferences preferences = new ICEPreferences();
		// When nothing is saved, both values parse the default "0" to 0.0, which puts the screen
		// in mark mode when the first query answers.
		findCarLat = Double.parseDouble(preferences.getData("find_car_lat", "0"));
		findCarLng = Double.parseDouble(preferences.getData("find_car_lng", "0"));
		bJilu = preferences.getData("find_car_jilu", false);
        // The handler's hidePrompt calls close this prompt once the park query answers.
        showPrompt("");
        // Stays hidden until case 2000 decides whether re-marking is offered.
        titleUi.getBtnFunction().setVisibility(View.GONE);
		
		// Reverse geocoding answers arrive in onRegeocodeSearched on this activity.
		geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
	}
	
	/**
	 *	初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void findViews(){
		titleUi.setInitialization();
		mapPark = (MapView)findViewById(R.id.mapPark);
        // mapFunction wraps the AMap instance for marker, camera and route calls. The screen uses
        // its own locate and zoom buttons, wired in setOnListener.
        mapFunction = new AmapFunction(mapPark.getMap(), 15, this);
        mapFunction.setUiMyLocation(false);
        mapFunction.setUiZoom(false);
		imgLocate = (ImageView)findViewById(R.id.imgLocate);
		ivMapFangDa = (ImageButton)findViewById(R.id.ivMapFangDa);
		ivMapSuoXiao = (ImageButton)findViewById(R.id.ivMapSuoXiao);
		lltCarSet = (LinearLayout) findViewById(R.id.lltCarSet);
		lltCarNav = (LinearLayout)findViewById(R.id.lltCarNav);
		llNavigation = (LinearLayout)findViewById(R.id.lltCarNav);
		lltParkInfo = (LinearLayout)findViewById(R.id.lltParkInfo);
		imgTeshu = (ImageView)findViewById(R.id.imgTeshu);
		txtParkName = (TextView)findViewById(R.id.txtParkName);
		lltParkScore = (LinearLayout)findViewById(R.id.lltParkScore);
		tvParkPoint = (TextView)findViewById(R.id.tvParkPoint);
		txtPayment = (TextView)findViewById(R.id.txtPayment);
		txtDistance = (TextView)findViewById(R.id.txtDistance);
		imgNumberIcon = (ImageView)findViewById(R.id.imgNumberIcon);
		txtNumber = (TextView)findViewById(R.id.txtNumber);
		txtFree = (TextView)findViewById(R.id.txtFree);
		imgSwitching = (ImageView)findViewById(R.id.imgSwitching);
		rltSwitching = (RelativeLayout)findViewById(R.id.rltSwitching);
		llSwitchBottom = (LinearLayout)findViewById(R.id.llSwitchBottom);
		imgSwitchClose = (ImageView)findViewById(R.id.imgSwitchClose);
		imgFilterPark = (ImageView)findViewById(R.id.imgFilterPark);
		imgFilterRoadside = (ImageView)findViewById(R.id.imgFilterRoadside);
		tvFilterPark = (TextView)findViewById(R.id.tvFilterPark);
		tvFilterRoadside = (TextView)findViewById(R.id.tvFilterRoadside);
		textFeeAll = (TextView)findViewById(R.id.textFeeAll);
		llFee = (LinearLayout)findViewById(R.id.llFee);
		lltSaveCar = (LinearLayout)findViewById(R.id.lltSaveCar);

        // Loaded once and reused for every panel swap.
        animationIn = AnimationUtils.loadAnimation(this, R.anim.translate_map_details_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.translate_map_details_out);
	}
	
	/**
	 *	初始化监听
	 */
	private void setOnListener(){
		// Saving goes through a reverse geocode of the current selection. Writing the name and
		// coordinates and closing the screen all happen later, in onRegeocodeSearched.
		lltSaveCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                showPrompt("加载中...");
                getAddress(new LatLonPoint(selLat, selLng));
			}
		});
        // Tapping any marker recentres the map on it. Returning true tells AMap the click is
        // consumed, so its default marker handling does not run.
        mapFunction.getAMapManage().setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                mapFunction.setMapLocation(marker.getPosition().latitude,marker.getPosition().longitude);
                return true;
            }
        });
		// Consumes every touch on the park panel, so taps there are not handled further.
		lltParkInfo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Acts only in find mode. It switches to mark mode without a new query: it redraws parks
		// from the stored parksYs, wipes the saved spot from preferences, and shows the save panel
		// with a fresh pin.
		titleUi.getBtnFunction().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(findCarLat!=0){
					
					imgSwitching.setVisibility(View.VISIBLE);
					
					mapFunction.clearMarker();
					setShow();
					fillParks();
					//设置定位点
		             BitmapDescriptor myBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_my_loc);
		             AMapLocation loc = LocationFunction.getInstance().getLocation();
		             markerLoc = mapFunction.addMarker(loc.getLatitude(),loc.getLongitude(),false,null,myBitmap);
						
					if (loc!=null){
						ICELog.e("定位", "lat:"+loc.getLatitude());
						ICELog.e("定位", "lng:"+loc.getLongitude());
			            mapFunction.setMapLocation(loc.getLatitude(),loc.getLongitude());
		            }
					
					// Clearing find_car_name as well lets onCameraChangeFinish reload parks and
					// look for nearby ones again.
					ICEPreferences preferences = new ICEPreferences();
					preferences.setData("find_car_lat", "0");
					preferences.setData("find_car_lng", "0");
					preferences.setData("find_car_id", "");
					preferences.setData("find_car_name", "");
					preferences.saveData();
					
					// Zeroed to match the cleared preferences, so later checks see no saved spot.
					findCarLat = 0;
					findCarLng = 0;
					
					titleUi.getTxtTitle().setText("标记您的停车位置");
					lltCarNav.setVisibility(View.GONE);
					lltSaveCar.setVisibility(View.VISIBLE);
                    setZxdian();
                    titleUi.getBtnFunction().setVisibility(View.GONE);
				}
			}
		});
        // Touching the map while a park panel is shown swaps back to the save panel and drops the
        // selected park. A new judgePark match is then needed before lltCarSet has a park to save.
        mapFunction.getAMapManage().setOnMapTouchListener(new OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (lltParkInfo.getVisibility()==View.VISIBLE){
                    lltSaveCar.startAnimation(animationIn);
                    lltParkInfo.setVisibility(View.GONE);
                    lltSaveCar.setVisibility(View.VISIBLE);
                    selPark = null;
                }
            }
        });
        // This activity's onCameraChange and onCameraChangeFinish drive the pin and the
        // nearby-park lookup.
        mapFunction.getAMapManage().setOnCameraChangeListener(this);
		//	定位
		imgLocate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Recentres on the last fix held by LocationFunction. If there is no fix yet, the
                // tap does nothing.
                AMapLocation loc = LocationFunction.getInstance().getLocation();
                if (loc!=null){
                    ICELog.e("定位", "lat:"+loc.getLatitude());
                    ICELog.e("定位", "lng:"+loc.getLongitude());
                    mapFunction.setMapLocation(loc.getLatitude(),loc.getLongitude());
                }
			}
		});
		//	放大
		ivMapFangDa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zooms one level through changeCamera with no completion callback.
				changeCamera(
		                CameraUpdateFactory.zoomIn(),null);
	 
			}
		});
		//	缩小
		ivMapSuoXiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCamera(
		                CameraUpdateFactory.zoomOut(),null);
			}
		});
		//	车辆设置
		lltCarSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the map centre together with the selected park's id and name. selPark
				// must be non-null here; it is set while the park panel from judgePark is showing.
				ICEPreferences preferences = new ICEPreferences();
				preferences.setData("find_car_lat", selLat+"");
				preferences.setData("find_car_lng", selLng+"");
				preferences.setData("find_car_id", selPark.getParkId()+"");
				preferences.setData("find_car_name", selPark.getParkName()+"");
				preferences.saveData();

				Toast.makeText(ReverseFindCarNewActivity.this, "已保存您的停车位置", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		//	导航
		llNavigation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes from the last fix held by LocationFunction to the saved spot read at
				// start-up.
				LocationFunction loc = LocationFunction.getInstance();
				AmapNavigationFunction nav = AmapNavigationFunction.getInstance();
				//	设置导航起终点
		         NaviLatLng mStartPoint = new NaviLatLng(loc.getLocation().getLatitude(),loc.getLocation().getLongitude());
		         NaviLatLng mEndPoint = new NaviLatLng(findCarLat,findCarLng);
		         nav.startNavigation(mStartPoint, mEndPoint, 2,ReverseFindCarNewActivity.this);
			}
		});
		//	显示停车位
		imgFilterPark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From 0 this hides type "2" parks (iShow 2), and from 2 it shows both again; with
				// 1 set it changes nothing. Example: starting at 0, tapping here gives 2, tapping
				// roadside leaves 2, and tapping here again gives 0.
				if (iShow == 0) {
					iShow = 2;
					imgFilterPark.setImageResource(R.drawable.icon_switch_park_nor);
					tvFilterPark.setTextColor(Color.parseColor("#D4D4D4"));
				} else if (iShow == 1) {
				} else {
					iShow = 0;
					imgFilterPark.setImageResource(R.drawable.icon_switch_park_h);
					tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
				}
				// Posts a redraw to mHandler, which refilters parksYs and rebuilds the markers,
				// even when iShow did not change.
				mHandler.sendEmptyMessage(10003);
			}
		});
		//	显示路边
		imgFilterRoadside.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the park button: 0 becomes 1 and type "1" parks are hidden, 1 returns
				// to 0, and with 2 set nothing changes.
				if (iShow == 0) {
					iShow = 1;
					imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_nor);
					tvFilterRoadside.setTextColor(Color.parseColor("#D4D4D4"));
				} else if (iShow == 2) {
				} else {
					iShow = 0;
					imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_h);
					tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
				}
				mHandler.sendEmptyMessage(10003);
			}
		});
		
		imgSwitching.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared while the panel is open and set back when it closes, either through the
				// close button or through a fee choice.
				TemporaryData.choiceBoolean = false;
				// Redraws both buttons from iShow, with one case per value, before the panel
				// slides in.
				if (iShow == 0) {
					imgFilterPark.setImageResource(R.drawable.icon_switch_park_h);
					tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
					imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_h);
					tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
				} else if (iShow == 1) {
					imgFilterPark.setImageResource(R.drawable.icon_switch_park_h);
					tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
					imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_nor);
					tvFilterRoadside.setTextColor(Color.parseColor("#D4D4D4"));
				} else {
					imgFilterPark.setImageResource(R.drawable.icon_switch_park_nor);
					tvFilterPark.setTextColor(Color.parseColor("#D4D4D4"));
					imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_h);
					tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
				}
				rltSwitching.setVisibility(View.VISIBLE);
				llSwitchBottom.setVisibility(View.VISIBLE);
				Animation showAnim = AnimationUtils.loadAnimation(ReverseFindCarNewActivity.this, R.anim.ysj_park_switch_show);
				LinearInterpolator lin = new LinearInterpolator();
				showAnim.setInterpolator(lin);
				// Clicks on the opener, the shade and the close button are turned off for the
				// length of the slide-in, so a tap mid-animation cannot start the hide animation
				// on the same panel.
				showAnim.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						imgSwitching.setClickable(false);
						rltSwitching.setClickable(false);
						imgSwitchClose.setClickable(false);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						imgSwitching.setClickable(true);
						rltSwitching.setClickable(true);
						imgSwitchClose.setClickable(true);	
						}
				});
				llSwitchBottom.startAnimation(showAnim);
 			
			}
		});
		
		imgSwitchClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSwitch(null);
				TemporaryData.choiceBoolean = true;
			}
		});
		
		// Each choice sets iContent and its label, then waits for the hide animation to end before
		// posting the redraw and setting choiceBoolean, so the markers are rebuilt after the panel
		// is gone.
		llFee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(ReverseFindCarNewActivity.this);
				actionSheetDialog.builder().setTitle("请选择收费方式").setCancelable(false)
				.setCanceledOnTouchOutside(true);
				actionSheetDialog.addSheetItem("全部", SheetItemColor.Blue, 
						new OnSheetItemClickListener() {
							
							@Override
							public void onClick(int which) {
								iContent = 1;
								textFeeAll.setText("全部");
								hideSwitch(new HideSwitchListener() {
									@Override
									public void onAnimationEnd() {
										mHandler.sendEmptyMessage(10003);
										TemporaryData.choiceBoolean = true;
									}
								});
							}
						})
				.addSheetItem("收费", SheetItemColor.Blue, 
						new OnSheetItemClickListener() {
							
							@Override
							public void onClick(int which) {
								iContent = 2;
								textFeeAll.setText("收费");
								hideSwitch(new HideSwitchListener() {
									@Override
									public void onAnimationEnd() {
										mHandler.sendEmptyMessage(10003);
										TemporaryData.choiceBoolean = true;
									}
								});
							}
						})
				.addSheetItem("免费", SheetItemColor.Blue, 
						new OnSheetItemClickListener() {
							
							@Override
							public void onClick(int which) {
								iContent = 3;
								textFeeAll.setText("免费");
								hideSwitch(new HideSwitchListener() {
									@Override
									public void onAnimationEnd() {
										TemporaryData.choiceBoolean = true;
										mHandler.sendEmptyMessage(10003);
									}
								});
							}
						});
				actionSheetDialog.show();	
				}
		});
	}
	
	/**
	 * Slides the filter panel out and blocks the shade and close button while it moves. At the end
	 * it hides both views and then runs the optional listener; with null it only closes the panel.
	 */
	private void hideSwitch(final HideSwitchListener hideSwitchListener) {
		Animation hideAnim = AnimationUtils.loadAnimation(this,R.anim.ysj_park_switch_hide);
		LinearInterpolator lin = new LinearInterpolator();
		hideAnim.setInterpolator(lin);
		hideAnim.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						rltSwitching.setClickable(false);
						imgSwitchClose.setClickable(false);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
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

	
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // The 300 passed to AMap's animateCamera is the animation length in milliseconds. The
        // callback may be null, as both zoom buttons pass.
        mapFunction.getAMapManage().animateCamera(update, 300, callback);
	}

	/**
	 * The map's own location source is not used: fixes come from LocationFunction's listener in
	 * onCreate, so both methods are empty.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		
	}
	@Override
	public void deactivate() {
		
	}
    /**
     * 设置停车标记点
     */
    private void setZxdian() {
        //设置末端定位图标
        BitmapDescriptor zxBitmap = BitmapDescriptorFactory.fromResource(R.drawable.reverse_icon);
        // Each call adds a new draggable marker titled for the parked car, opens its info window,
        // and places it at oldLat/oldLng. Callers that want it elsewhere move it afterwards, as
        // case 10003 does with the selection.
        zxMarker = mapFunction.getAMapManage().addMarker(new MarkerOptions().title("我车停这儿").icon(zxBitmap).draggable(true));
        zxMarker.showInfoWindow();
           LocationFunction.getInstance().getLocation();
           LatLng ll;
        	   ll = new LatLng(oldLat, oldLng);
        
        zxMarker.setPosition(ll);
       }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs while the map moves. The selection follows the camera target, and once the pin
        // exists it moves with it, so the pin stays at the screen centre.
        selLat = cameraPosition.target.latitude;
        selLng = cameraPosition.target.longitude;
        if (zxMarker!=null){
            LatLng ll = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
            zxMarker.setPosition(ll);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    	ICEPreferences preferences = new ICEPreferences();
    	// Saving the car's name marks the spot as recorded, so an empty name means no spot is
    	// saved yet. Only then, and after the first query (at the location fix) has answered,
    	// does panning the map reload parks or pick the nearest one.
    	if (!blFirst && TextUtils.isEmpty(preferences.getData("find_car_name", ""))){
    		double lat = cameraPosition.target.latitude;
            double lng = cameraPosition.target.longitude;
            // This is the distance from the last query centre to the new centre, parsed as a whole
            // number. Example: a result of "620" passes 620 >= 500, so this centre becomes the
            // query centre and parks reload; "120" keeps the list and only looks for a park near
            // the centre.
            int juli = Integer.parseInt(Tool.getShortDistance(oldLng, oldLat, lng, lat, 100));
            if (juli>=500){
                oldLat = lat;
                oldLng = lng;
                showPrompt("加载中...");
                // The answer returns as message 2000. In mark mode that branch resets the
                // selection to this centre and runs judgePark.
                parkFunction.queryParksByRegion(oldLat, oldLng,
                        1000.0, mHandler);
            }
            else{
                judgePark();
            }
    	}
       
    }


    /**
     * Shows the park panel for each park in the filtered list within 200 of the selection, as
     * measured by Tool.getShortDistance. The loop does not stop at a match, so the last match in
     * list order fills the panel and selPark. With no match, the panel is left as it was.
     */
    private void judgePark(){
        if (parks==null){
        	return;
        }
    	int showParkIcon;
        for (ParkModel p:parks){
            if (Integer.parseInt(Tool.getShortDistance(p.getParkLng(),p.getParkLat(), selLng, selLat, 100))<=200){
                lltParkInfo.startAnimation(animationIn);
            	lltParkInfo.setVisibility(View.VISIBLE);
                lltSaveCar.setVisibility(View.GONE);
                selPark = p;
                showTeshu(selPark.getParkName());
                txtParkName.setText(selPark.getParkName());
                lltParkScore.removeAllViews();
                // Draws five stars, full while i is below the score. Example: a score of 3 gives
                // full stars at i = 0, 1, 2 and empty ones at 3 and 4; a score of 7 fills all
                // five.
                for (int i = 0; i < 5; i++) {
                    ImageView imgStar = new ImageView(this);
                    if (i <= selPark.getParkScore() - 1) {
                        imgStar.setImageResource(R.drawable.star_review_full);
                    } else {
                        imgStar.setImageResource(R.drawable.star_review_empty);
                    }
                    lltParkScore.addView(imgStar);
                }
                // Capped at 5 to match the five stars, so a score of 7 reads as 5分.
                tvParkPoint.setText((selPark.getParkScore() > 5 ? 5 : selPark.getParkScore()) + "分");
                AMapLocation loc = LocationFunction.getInstance().getLocation();
                txtDistance.setText(Tool.getShortDistance(loc.getLongitude(),loc.getLatitude(),
                        selPark.getParkLng(),selPark.getParkLat(),1));
                txtFree.setText(Html.fromHtml("<font color=\"#ff8800\">" + selPark.getParkFreetime() + "</font><font color=\"#999999\">分钟</font>"));
                // Parks of type "1" with subtype "4" are labelled free. Others are labelled by fee
                // level "0", "1" or "2"; any other level leaves the text from the previously shown
                // park.
                if ("1".equals(selPark.getParkType())&& "4".equals(selPark.getParkSubtype())){
                	txtPayment.setText("免费");
                }
                else{
                	if ("0".equals(selPark.getParkFeelevel())){
                		txtPayment.setText("便宜");
                	}else if ("1".equals(selPark.getParkFeelevel())) {
                		txtPayment.setText("适中");
					}else if ("2".equals(selPark.getParkFeelevel())) {
                		txtPayment.setText("较贵");
					}
                }
                // Tool picks the spaces icon from type, subtype, idle seats and capacity. Only the
                // surplus icon gets its own background for the count text.
                showParkIcon = Tool.getShowTypeResource(selPark.getParkType(), selPark.getParkSubtype(), selPark.getSeatIdle(), selPark.getParkCapacity());

                imgNumberIcon.setBackgroundResource(showParkIcon);

                if (R.drawable.icon_map_surplus_img == showParkIcon) {
                    txtNumber.setBackgroundResource(R.drawable.icon_map_surplus);
                } else {
                    txtNumber.setBackgroundResource(R.drawable.icon_map_kong);
                }
                // Reads as idle/capacity, with the idle part coloured by Tool.getParkSpacesColor.
                // Example: 12 idle of 40 reads 12/40, and an idle count of -1 reads -/40.
                txtNumber.setText(Html.fromHtml("<font color=\""+Tool.getParkSpacesColor(selPark.getSeatIdle(), selPark.getParkCapacity())+"\">" +
                        (selPark.getSeatIdle() == -1 ? "-" : selPark.getSeatIdle()) + "</font><font color=\"#999999\">/"
                        + selPark.getParkCapacity() + "</font>"));
                if ("1".equals(selPark.getParkType())
                        && "4".equals(selPark.getParkSubtype())) {
                        BitmapDescriptorFactory.fromResource(R.drawable.icon_map_park_in_f_select);
                }
                else if ("1".equals(selPark.getParkType())) {
                        BitmapDescriptorFactory.fromResource(R.drawable.icon_map_park_in_p_select);
                }

                else {
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_map_park_out_p_select);
                }
            }
        }
    }

    /**
	 * 显示停车场名称的图片
	 * 
	 * @param str
	 */
	private void showTeshu(String str) {
		// Compares the park name exactly against a fixed set of names, each with its own drawable.
		// The view is made visible only after a match; any other name hides it and returns early.
		if ("金山大道1号停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_1);
		} else if ("金山大道2号停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_2);
		} else if ("园博园北路停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_3);
		} else if ("国际园林艺术馆停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_4);
		} else if ("园博东路1号停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_5);
		} else if ("园博东路2号停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_6);
		} else if ("汉口里停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_13);
		} else if ("广华路3号停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_8);
		} else if ("广华路2号停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_9);
		} else if ("广华路1号停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_10);
		} else if ("城华路停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_11);
		} else if ("紫润北路停车场".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_12);
		} else if ("东方马城".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_7);
		} else if ("金山大道".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x1);
		} else if ("金银湖路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x2);
		} else if ("联通路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x3);
		} else if ("马池路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x4);
		} else if ("临空港路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x5);
		} else if ("长宜路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x6);
		} else if ("南泥湾大道".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x7);
		} else if ("古田一路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x8);
		} else if ("长风路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x9);
		} else if ("长顺路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x10);
		} else if ("长升路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x11);
		} else if ("丰硕路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x12);
		} else if ("丰茂路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x13);
		} else if ("丰美路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x14);
		} else if ("丰华路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x15);
		} else if ("丰顺路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x16);
		} else if ("淮海路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x17);
		} else if ("振兴路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x18);
		} else if ("云飞路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x19);
		} else if ("水利北路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x20);
		} else if ("云杉路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x21);
		} else if ("云彩路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x22);
		} else if ("云霞路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x23);
		} else if ("商务东路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x24);
		} else if ("商务中路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x25);
		} else if ("商务西路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x26);
		} else if ("嫩江路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x27);
		} else if ("范湖路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x28);
		} else if ("广场路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x29);
		} else if ("振兴东路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x30);
		} else if ("振兴三路".equals(str)) {
			imgTeshu.setImageResource(R.drawable.find_park_by_name_x31);
		} else {
			imgTeshu.setVisibility(View.GONE);
			return;
		}
			imgTeshu.setVisibility(View.VISIBLE);
	}
	
	public void fillParks() {
        // Starts with mapFunction.clearMarker, then adds one marker for each park in parks, with
        // that ParkModel attached to the marker.
        mapFunction.clearMarker();
        for (int i = 0; i < parks.size(); i++) {
            // Capacities of 0 or below are raised to 1 on the model itself, so the ratio below
            // cannot divide by zero. Because parks shares objects with parksYs, the change
            // persists across redraws.
            parks.get(i).setParkCapacity(parks.get(i).getParkCapacity() <= 0 ? 1 : parks.get(i).getParkCapacity());
            if ("2".equals(parks.get(i).getParkType())) {
            	// Whole-number percentage of idle seats for type "2" parks; it is only logged.
            	// Example: 4 idle of 20 gives 400 / 20 = 20, which is logged, while 3 of 20 gives
            	// 15, which is not.
            	if (parks.get(i).getSeatIdle() * 100 / parks.get(i).getParkCapacity() >= 20){
            		ICELog.e(parks.get(i).getParkName(), i+"的停车场");
            	}
            }
            FlyMarker flyMarker = new FlyMarker();
            flyMarker.setData(parks.get(i).getParkType(), parks.get(i).getSeatIdle(), parks.get(i).getParkCapacity(), this);
            // The icon depends on type, idle seats and capacity, plus whether the park's status is
            // "1".
            BitmapDescriptor bitmap =  flyMarker.getBitmap(false, "1".equals(parks.get(i).getParkStatus()));
            mapFunction.addMarker(parks.get(i).getParkLat(), parks.get(i).getParkLng(), false, parks.get(i), bitmap);
        }
    }

    private void setShow() {
        // Rebuilds parks from parksYs with three tests applied in turn; a park failing any test is
        // left out, and a null parksYs leaves parks empty. Example: with iShow 1 and iContent 3,
        // type "1" parks fail the first test and every other park fails the second, so nothing
        // remains.
        parks.clear();
        if (parksYs!=null){
            for (ParkModel pm:parksYs){
                if ((iShow==1&&"1".equals(pm.getParkType()))
                        ||(iShow==2&&"2".equals(pm.getParkType()))){
                    continue;
                }
                // With iContent 2 the free kind (type "1", subtype "4") is dropped; with 3 only
                // that kind is kept.
                if ((iContent==2&&"1".equals(pm.getParkType())
                        &&"4".equals(pm.getParkSubtype()))
                        ||(iContent==3&&(!"1".equals(pm.getParkType())
                        ||!"4".equals(pm.getParkSubtype())))){
                    continue;
                }
                if ((iAppointment==1&&"2".equals(pm.getParkAppointflag()))
                        ||(iAppointment==2&&"1".equals(pm.getParkAppointflag()))){
                    continue;
                }
                parks.add(pm);
            }
        }
    }
    /**
     * 响应逆地理编码
     */
    private void getAddress(LatLonPoint latLonPoint) {

        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The lookup is asynchronous. Its answer arrives in onRegeocodeSearched, which also ends
        // the activity, so the prompt shown by the save button stays up until then.
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * 逆地理编码回调
     */

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Picks the saved name in order: the first POI title, then the formatted address, then
        // "未知". A non-zero rCode or a missing result also gives "未知", so a name is always written
        // and the save completes even when the lookup fails.
        ICEPreferences preferences = new ICEPreferences();
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null) {
                if (result.getRegeocodeAddress().getPois().size()>0){
                    preferences.setData("find_car_name", result.getRegeocodeAddress().getPois().get(0).getTitle());
                }
                else if (!TextUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())){
                    preferences.setData("find_car_name", result.getRegeocodeAddress().getFormatAddress());
                }
                else{
                    preferences.setData("find_car_name", "未知");
                }
            } else {
                preferences.setData("find_car_name", "未知");
            }
        } else {
            preferences.setData("find_car_name", "未知");
        }
        // selLat/selLng are read when the answer arrives. The empty id marks a spot saved without
        // a park, unlike the one saved by lltCarSet.
        preferences.setData("find_car_lat", selLat+"");
        preferences.setData("find_car_lng", selLng+"");
        preferences.setData("find_car_id", "");
        preferences.saveData();

        Toast.makeText(ReverseFindCarNewActivity.this, "已保存您的停车位置", Toast.LENGTH_SHORT).show();
        finish();
    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Handles the park query answers for queryParksByRegion, which is given this handler, and the
     * redraw requests posted by the filter controls. It is created with the activity, so its
     * messages are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
            // Closes the prompt, then shows the text passed in msg.obj.
            case 1:
                 hidePrompt();
                 String s = (String) msg.obj;
                 Toast.makeText(ReverseFindCarNewActivity.this, s, Toast.LENGTH_SHORT).show();
                 break;
            case 10003:
            {
                // Rebuilds the markers for the current filters, then adds a new pin and a location
                // marker. The pin is then moved from oldLat/oldLng, where setZxdian put it, to the
                // current selection.
                setShow();
                fillParks();

                setZxdian();

                //设置定位点
                BitmapDescriptor myBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_my_loc);
                AMapLocation loc = LocationFunction.getInstance().getLocation();
                markerLoc = mapFunction.addMarker(loc.getLatitude(),loc.getLongitude(),false,null,myBitmap);

                LatLng ll= new LatLng(selLat, selLng);
                zxMarker.setPosition(ll);
                break;
            }

            // Cases 0 and 2 only close the prompt.
            case 0:
            {
                hidePrompt();
                break;
            }
            case 2:
            {
                hidePrompt();
                break;
            }
            case 2000:
            {
                // The query answer: the full list is kept in parksYs and the first-load phase ends
                // before the mode is chosen.
                hidePrompt();
                parksYs = (List<ParkModel>) msg.obj;
                blFirst = false;
                // Find mode: a saved spot exists, so the filter opener is hidden, and the car
                // marker and a walking route from the last fix to the spot are drawn.
                if (findCarLat!=0){
                	imgSwitching.setVisibility(View.GONE);
                	// Re-marking is offered only when find_car_jilu was false at start-up.
                	if (bJilu) {
                		titleUi.getBtnFunction().setVisibility(View.GONE);
					}else {
						titleUi.getBtnFunction().setVisibility(View.VISIBLE);
					}
                	titleUi.getTxtTitle().setText("找车");
                    lltCarNav.setVisibility(View.VISIBLE);
                    //设置目标点
                    BitmapDescriptor carBitmap = BitmapDescriptorFactory.fromResource(R.drawable.reverse_icon);
                    // Like the location marker, the car marker carries no park.
                    carMarker = mapFunction.addMarker(findCarLat,findCarLng,false,null,carBitmap);
                    //设置起终点
                    LatLonPoint startPoint = new LatLonPoint(LocationFunction.getInstance().getLocation().getLatitude(),
                    		LocationFunction.getInstance().getLocation().getLongitude());
                    LatLonPoint endPoint = new LatLonPoint(findCarLat,findCarLng);
                    mapFunction.searchRouteWalk(startPoint, endPoint);
                }
                else{
                	// Mark mode: the filtered parks are drawn, the save panel is shown with a pin,
                	// and judgePark checks for a park near the selection.
                	titleUi.getBtnFunction().setVisibility(View.GONE);
                	
                	setShow();
                	fillParks();
                	titleUi.getTxtTitle().setText("标记您的停车位置");
                    lltCarNav.setVisibility(View.GONE);
                    // The selection is the query centre, where setZxdian puts the pin: the location
                    // fix at first, then the point the pin was dragged to.
                    selLat = oldLat;
                    selLng = oldLng;
                    lltSaveCar.setVisibility(View.VISIBLE);
                    setZxdian();
                    judgePark();
                }
                
            }
            default:
                break;
			}
		};
	};
}
