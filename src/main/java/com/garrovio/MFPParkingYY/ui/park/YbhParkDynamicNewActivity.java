/*
 * Shows a map of parking lots near the user and lets the user filter them, inspect one, plan a
 * route to it or start navigation. Park data arrives on mHandler: a finished camera move at least
 * 500 away from the last query centre calls ParkFunctionEx.queryParksByRegion, message 2000 stores
 * the raw list in parksYs, setShow filters it into parks, and fillParks redraws the markers and
 * refreshes the list adapter. The filter panel and fee sheet change iShow and iContent and then
 * post 10003 to run the same filtering again without a new query. Selecting a park, by tapping a
 * marker or through message 30002, fills the info panel and sets selPark. The route and navigation
 * buttons read selPark, and blLuxian switches the screen between the marker view and the route
 * view.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ParkAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.AmapFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.navigation.AmapNavigationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.FlyMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时车位地图
 */
public class YbhParkDynamicNewActivity extends BaseActivity implements
        LocationSource, AMap.OnCameraChangeListener {
    /**
     * Title bar built in setICEContentView; findViews calls setInitialization on it, so it must
     * exist before initialization runs.
     */
    private BaseTitle titleUi;
    /***************************************************
     * View的声明
     ***************************************************/
    private MapView mapPark;
    private LinearLayout lltRoute, llNavigation;
    private ImageView imgbacktoybh,imgLocate;
    private ImageButton ivMapFangDa, ivMapSuoXiao;

    private ImageView imgSwitching, imgSwitchClose,
            imgFilterPark, imgFilterRoadside;
    private TextView tvFilterPark, tvFilterRoadside, textFeeAll, txtParkName,
            tvParkPoint, txtPayment, txtDistance, txtNumber, txtFree, connect_error_tv;

    private RelativeLayout rltSwitching;
    private LinearLayout llFee, lltParkScore, llSwitchBottom, lltParkInfo, lltParkRoute, llParkInfo,
            llRouteNavigation;
    private ImageView imgNumberIcon;
    /**
     * Wraps the AMap of mapPark; created in findViews and used by every marker, camera and route
     * call below.
     */
    public AmapFunction mapFunction;
    private Marker markerLoc;
    /**
     * Type filter used by setShow: 0 shows all parks, 1 drops parks of type "1", 2 drops parks of
     * type "2". The two filter buttons never switch both types off at once.
     */
    public int iShow = 0;   //选择显示
    /**
     * Fee filter used by setShow; "free" means parkType "1" with parkSubtype "4", the same test
     * that shows 免费 in the info panel.
     */
    public int iContent = 1; //选择内容：1全部，2收费，3免费
    /**
     * Appointment filter used by setShow: 1 drops parks whose appointflag is "2", 2 drops parks
     * whose flag is "1"; at 0 nothing is dropped.
     */
    public int iAppointment = 0; //可预约
    /**
     * Unfiltered result of the last region query, taken from message 2000; setShow rebuilds parks
     * from it each time a filter changes.
     */
    private List<ParkModel> parksYs;// 停车场集合

    // 路线规划
    private TextView txtRouteDistance, txtRouteName;
    private ListView lstCarPark;

    /**
     * Filtered parks. The same list instance is given to ParkAdapter, so it is only cleared and
     * refilled in place, never reassigned, which keeps the adapter and notifyDataSetChanged in
     * step with it.
     */
    private List<ParkModel> parks = new ArrayList<ParkModel>();// 停车场集合
    /**
     * Park shown in the info panel; the route, navigation and detail buttons read it, and it stays
     * null until a marker tap or message 30002 sets it.
     */
    private ParkModel selPark = null; //选中停车场
    /**
     * Marker that currently has the highlighted icon, kept so its normal icon can be restored when
     * another marker is tapped.
     */
    private Marker oldMarker = null;
    /**
     * Normal icon of oldMarker, saved before it was swapped for the highlighted one.
     */
    private BitmapDescriptor oldIconMapParkInFNone = null;
    /**
     * Park markers from the last fillParks, hidden while a route is shown and made visible again
     * in closeActivity.
     */
    private List<Marker> parkMarker = new ArrayList<Marker>();
    private boolean blFirst = true; //初次进入
    /**
     * Centre of the last region query. Both start at 0.0, so whether the first finished camera
     * move triggers a query depends on its distance from that point.
     */
    private double oldLat, oldLng;
    private Animation animationIn, animationOut;
    /**
     * True after RouteOver has switched to the route view; closeActivity then goes back to the
     * markers instead of finishing, and onCameraChangeFinish skips reloading.
     */
    private boolean blLuxian = false;

    private ParkAdapter parkAdapter;

    /**
     * 停车场FUNCTION接口
     */
    private ParkFunctionEx parkFunction;

    /***************************************************
     *************** 方法 ************************
     ***************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialization runs findViews, which assigns mapPark, so mapPark.onCreate can only be
        // called after it.
        initialization();
        mapPark.onCreate(savedInstanceState);
    }

    /**
     * 重写 onResume 方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // The AMap MapView must get each Activity lifecycle callback forwarded to it, here and in
        // the overrides below.
        mapPark.onResume();
    }

    /**
     * 重写 onPause 方法
     */
    @Override
    public void onPause() {
        super.onPause();
        mapPark.onPause();
    }

    /**
     * 重写 onSaveInstanceState 方法
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapPark.onSaveInstanceState(outState);
    }

    /**
     * 重写 onDestroy 方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared LocationFunction updates when this screen goes away.
        mapPark.onDestroy();
        //停止定位
        LocationFunction.getInstance().stopLocation();
    }

    /**
     * 第一步：设置标题
     *
     * @param activity
     */
    @Override
    public void setICEContentView(Activity activity) {
        // Sets up the title, the layout id and the popup layout id before the base class inflates
        // the content.
        titleUi = new BaseTitle(this, true);
        // 这里获取InflaterLayoutId
        setLayoutId(R.layout.activity_ybh_park_dynamic);
        // 将弹出ID赋值
        getLayoutPopupIds().add(R.layout.ui_find_park_switching);
        super.setICEContentView(activity);
    }

    /**
     * 第二步：设置初始化数据
     */
    private void initialization() {
        // 实例化停车场FUNCTION
        parkFunction = new ParkFunctionEx();

        // findViews creates mapFunction, which setOnListener and the marker code below depend on,
        // so this order must be kept.
        findViews();
        setOnListener();

        // The prompt is hidden by mHandler on messages 0, 1, 2 and 2000.
        showPrompt("加载中...");
        //获取用户当前位置
        AMapLocation loc = LocationFunction.getInstance().getLocation();
        BitmapDescriptor myBitmap =
                BitmapDescriptorFactory.fromResource(R.drawable.icon_map_my_loc);
        // The location marker is added only when LocationFunction already has a fix.
        Intent intent = getIntent();
        // With a fix, the map centres on the intent's lat and lng extras, falling back to the fix
        // coordinates for any extra that is missing. Without a fix it only moves when both extras
        // are present, and no location marker is drawn, so markerLoc stays null.
        if (loc != null) {
            markerLoc = mapFunction.addMarker(loc.getLatitude(), loc.getLongitude(), false, null, myBitmap);
            double lat = intent.getDoubleExtra("lat", loc.getLatitude());
            double lng = intent.getDoubleExtra("lng", loc.getLongitude());
            mapFunction.setMapLocationMove(lat, lng);
        } else if (intent.hasExtra("lat") && intent.hasExtra("lng")) {
            mapFunction.setMapLocationMove(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
        }

        //获取动画资源
        animationIn = AnimationUtils.loadAnimation(this, R.anim.translate_map_details_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.translate_map_details_out);

        // The info panel, route panel and error text start hidden; a marker tap or RouteOver shows
        // them.
        lltParkInfo.setVisibility(View.GONE);
        lltParkRoute.setVisibility(View.GONE);
        connect_error_tv.setVisibility(View.GONE);

        titleUi.getTxtTitle().setText("实时车位");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_map_list_bt);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleUi.getBtnFunction().setCompoundDrawables(drawable, null, null, null);
        lstCarPark.setVisibility(View.GONE);
        // The adapter gets mHandler, and messages 30001 and 30002 are never sent by this class
        // itself.
        parkAdapter = new ParkAdapter(this, parks, this,mHandler);
        lstCarPark.setAdapter(parkAdapter);

        // The filter panel starts closed, and both filter buttons are set to their highlighted
        // look to match iShow = 0.
        rltSwitching.setVisibility(View.GONE);
        imgFilterPark.setImageResource(R.drawable.icon_switch_park_h);
        tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
        imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_h);
        tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
    }

    /**
     * 第三步：找到并初始化组件或变量
     */
    private void findViews() {
        titleUi.setInitialization();

        mapPark = (MapView) findViewById(R.id.mapPark);
        // The zoom level 15 is passed to AmapFunction with the map; the built-in location and zoom
        // controls are turned off because imgLocate and the two zoom buttons do that work.
        mapFunction = new AmapFunction(mapPark.getMap(), 15, this);
        //去除定位按键
        mapFunction.setUiMyLocation(false);
        mapFunction.setUiZoom(false);

        lltRoute = (LinearLayout) findViewById(R.id.lltRoute);
        llNavigation = (LinearLayout) findViewById(R.id.llNavigation);
        lltParkInfo = (LinearLayout) findViewById(R.id.lltParkInfo);
        imgbacktoybh = (ImageView) findViewById(R.id.imgbacktoybh);
        imgLocate = (ImageView) findViewById(R.id.imgLocate);
        ivMapFangDa = (ImageButton) findViewById(R.id.ivMapFangDa);
        ivMapSuoXiao = (ImageButton) findViewById(R.id.ivMapSuoXiao);

        imgSwitching = (ImageView) findViewById(R.id.imgSwitching);
        rltSwitching = (RelativeLayout) findViewById(R.id.rltSwitching);
        llSwitchBottom = (LinearLayout) findViewById(R.id.llSwitchBottom);
        imgSwitchClose = (ImageView) findViewById(R.id.imgSwitchClose);

        imgFilterPark = (ImageView) findViewById(R.id.imgFilterPark);
        imgFilterRoadside = (ImageView) findViewById(R.id.imgFilterRoadside);
        tvFilterPark = (TextView) findViewById(R.id.tvFilterPark);
        tvFilterRoadside = (TextView) findViewById(R.id.tvFilterRoadside);

        textFeeAll = (TextView) findViewById(R.id.textFeeAll);
        llFee = (LinearLayout) findViewById(R.id.llFee);

        txtParkName = (TextView) findViewById(R.id.txtParkName);
        lltParkScore = (LinearLayout) findViewById(R.id.lltParkScore);
        tvParkPoint = (TextView) findViewById(R.id.tvParkPoint);
        txtPayment = (TextView) findViewById(R.id.txtPayment);
        txtDistance = (TextView) findViewById(R.id.txtDistance);

        imgNumberIcon = (ImageView) findViewById(R.id.imgNumberIcon);
        txtNumber = (TextView) findViewById(R.id.txtNumber);
        txtFree = (TextView) findViewById(R.id.txtFree);
        llParkInfo = (LinearLayout) findViewById(R.id.llParkInfo);
        connect_error_tv = (TextView) findViewById(R.id.connect_error_tv);

        lltParkRoute = (LinearLayout) findViewById(R.id.lltParkRoute);
        txtRouteDistance = (TextView) findViewById(R.id.txtRouteDistance);
        txtRouteName = (TextView) findViewById(R.id.txtRouteName);
        llRouteNavigation = (LinearLayout) findViewById(R.id.llRouteNavigation);
        lstCarPark = (ListView) findViewById(R.id.lstCarPark);
        // This button starts hidden and nothing in this class shows it again.
        imgbacktoybh.setVisibility(View.GONE);
    }

    /**
     * 关闭窗口事件
     */
    private void closeActivity() {
        // In the route view, back and the title's return button undo RouteOver: markers visible
        // again, route cleared, route panel hidden and the info panel and buttons restored.
        // Otherwise the activity finishes.
        if (blLuxian) {
            blLuxian = false;
            for (Marker marker : parkMarker) {
                marker.setVisible(true);
            }
            mapFunction.clearAllRoute();
            lltParkRoute.setVisibility(View.GONE);
            lltParkInfo.startAnimation(animationIn);
            lltParkInfo.setVisibility(View.VISIBLE);
            titleUi.getBtnFunction().setVisibility(View.VISIBLE);
            imgSwitching.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * 按钮后退键
     */
    @Override
    public void onBackPressed() {
        //设置按钮后退功能
        closeActivity();
    }

    /****
     * 事件监听
     */
    private void setOnListener() {

        //点击列表事件
        titleUi.getBtnFunction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the map and the park list, swapping the title button's icon to
                // show the other mode.
                if (lstCarPark.getVisibility() == View.VISIBLE) {
                    lstCarPark.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_map_list_bt);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleUi.getBtnFunction().setCompoundDrawables(drawable, null, null, null);
                } else {
                    lstCarPark.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_map_map_bt);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleUi.getBtnFunction().setCompoundDrawables(drawable, null, null, null);
                }
            }
        });

        titleUi.getImgReturn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the hardware back key, so both leave the route view before closing.
                closeActivity();
            }
        });

        // 点击停车场标记显示停车场信息
        mapFunction.getAMapManage().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    // Only park markers carry a ParkModel object, so taps on the location marker,
                    // which has null, fall through and do nothing.
                    if (marker.getObject() != null) {
                        lltParkInfo.startAnimation(animationIn);
                        lltParkInfo.setVisibility(View.VISIBLE);
                        selPark = (ParkModel) marker.getObject();
                        txtParkName.setText(selPark.getParkName());
                        lltParkScore.removeAllViews();
                        // Draws 5 stars, full while i < score. For a score of 3, i = 0, 1, 2 get
                        // full stars and i = 3, 4 get empty ones; any score above 5 fills all
                        // stars and the text is capped at 5.
                        for (int i = 0; i < 5; i++) {
                            ImageView imgStar = new ImageView(YbhParkDynamicNewActivity.this);
                            if (i <= selPark.getParkScore() - 1) {
                                imgStar.setImageResource(R.drawable.star_review_full);
                            } else {
                                imgStar.setImageResource(R.drawable.star_review_empty);
                            }
                            lltParkScore.addView(imgStar);
                        }
                        tvParkPoint.setText((selPark.getParkScore() > 5 ? 5 : selPark.getParkScore()) + "分");
                        AMapLocation loc = LocationFunction.getInstance().getLocation();
                        // The distance is left blank when LocationFunction has no fix.
                        txtDistance.setText(loc == null ? "" : Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(), selPark.getParkLng(), selPark.getParkLat(), 1));
                        txtFree.setText(Html.fromHtml("<font color=\"#ff8800\">" + selPark.getParkFreetime() + "</font><font color=\"#999999\">分钟</font>"));
                        // Free lots are recognised by type "1" with subtype "4"; other lots map
                        // fee level "0", "1" and "2" to the three price labels.
                        if ("1".equals(selPark.getParkType()) && "4".equals(selPark.getParkSubtype())) {
                            txtPayment.setText("免费");
                        } else if ("0".equals(selPark.getParkFeelevel())) {
                            txtPayment.setText("便宜");
                        } else if ("1".equals(selPark.getParkFeelevel())) {
                            txtPayment.setText("适中");
                        } else if ("2".equals(selPark.getParkFeelevel())) {
                            txtPayment.setText("较贵");
                        }

                        //获取游标类型   路边车位
                        int showParkIcon = Tool.getShowTypeResource(selPark.getParkType(), selPark.getParkSubtype(), selPark.getSeatIdle(), selPark.getParkCapacity());
                        // The surplus background on the count is chosen only when Tool picks the
                        // surplus icon for this park.
                        imgNumberIcon.setBackgroundResource(showParkIcon);
                        if (R.drawable.icon_map_surplus_img == showParkIcon) {
                            txtNumber.setBackgroundResource(R.drawable.icon_map_surplus);
                        } else {
                            txtNumber.setBackgroundResource(R.drawable.icon_map_kong);
                        }
                        // Shows idle/capacity with the idle count coloured by Tool; an idle count
                        // of -1 is printed as "-".
                        txtNumber.setText(Html.fromHtml("<font color=\"" + Tool.getParkSpacesColor(selPark.getSeatIdle(), selPark.getParkCapacity()) + "\">" + (selPark.getSeatIdle() == -1 ? "-" : selPark.getSeatIdle()) +
                                "</font><font color=\"#999999\">/" + selPark.getParkCapacity() + "</font>"));
                        // Restores the previous highlighted marker to the icon saved for it, then
                        // records this marker and its first icon before swapping in the
                        // highlighted FlyMarker bitmap.
                        if (oldMarker != null) {
                            oldMarker.setIcon(oldIconMapParkInFNone);
                        }

                        oldIconMapParkInFNone = marker.getIcons().get(0);
                        oldMarker = marker;
                        FlyMarker flyMarker=new FlyMarker();
                        flyMarker.setData(selPark.getParkType(),selPark.getSeatIdle(),selPark.getParkCapacity(),YbhParkDynamicNewActivity.this);
                        // The second argument passes whether parkStatus is "1", the same flag
                        // fillParks uses for the normal icons.
                        BitmapDescriptor bitmap=flyMarker.getBitmap(true, "1".equals(selPark.getParkStatus()));
                        marker.setIcon(bitmap);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returning true tells AMap the click has been handled, so it skips its own
                // default marker behaviour. Exceptions above are printed, and true is still
                // returned.
                return true;
            }
        });

        mapFunction.getAMapManage().setOnCameraChangeListener(this);
        // Any touch on the map hides the info panel; selPark keeps its value.
        mapFunction.getAMapManage().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                lltParkInfo.setVisibility(View.GONE);
            }
        });

        //返回停车场
        imgbacktoybh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres the camera on a fixed coordinate.
                mapFunction.setMapLocation(30.625218, 114.221168);
            }
        });

        //返回我的位置
        imgLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing while LocationFunction has no fix.
                AMapLocation loc = LocationFunction.getInstance().getLocation();
                if (loc != null) {
                    mapFunction.setMapLocation(loc.getLatitude(), loc.getLongitude());
                }
            }
        });

        //放大
        ivMapFangDa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both zoom buttons go through changeCamera, which animates the step over 300 ms.
                changeCamera(CameraUpdateFactory.zoomIn(), null);
            }
        });

        //缩小
        ivMapSuoXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCamera(CameraUpdateFactory.zoomOut(), null);
            }
        });

        llParkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YbhParkDynamicNewActivity.this, ParkInfoActivity.class);
                // Without a selected park the detail screen is started without any park extras.
                if (selPark != null) {
                    intent.putExtra(ParkInfoActivity.TAG_PARK_ID, selPark.getParkId());
                    intent.putExtra(ParkInfoActivity.TAG_PARK_CODE, selPark.getParkCode());
                    intent.putExtra(ParkInfoActivity.TAG_CUST_ID, selPark.getCustId());
                }
                startActivity(intent);
            }
        });
        //设置路线
        lltRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route search needs a fix for the start point; the result arrives later through
                // the RouteOverListener below.
                if (LocationFunction.getInstance().getLocation() == null) {
                    return;
                }
                LatLonPoint startPoint = new LatLonPoint(LocationFunction.getInstance().getLocation().getLatitude(), LocationFunction.getInstance().getLocation().getLongitude());
                LatLonPoint endPoint = new LatLonPoint(selPark.getParkLat(), selPark.getParkLng());
                mapFunction.searchRoute(startPoint, endPoint);
            }
        });

        llNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts turn-by-turn navigation from the current fix to selPark, and returns
                // early when there is no fix.
                LocationFunction loc = LocationFunction.getInstance();
                if (loc.getLocation() == null) {
                    return;
                }
                AmapNavigationFunction nav = AmapNavigationFunction.getInstance();
                NaviLatLng mStartPoint = new NaviLatLng(loc.getLocation().getLatitude(), loc.getLocation().getLongitude());
                NaviLatLng mEndPoint = new NaviLatLng(selPark.getParkLat(), selPark.getParkLng());
                nav.startNavigation(mStartPoint, mEndPoint, YbhParkDynamicNewActivity.this);
            }
        });

        mapFunction.setRouteOverListener(new AmapFunction.RouteOverListener() {
            @Override
            public void RouteOver() {
                // Enters the route view: hides every park marker and the info panel, shows the
                // route panel, and hides the list and filter buttons until closeActivity restores
                // them.
                blLuxian = true;
                for (Marker mk : parkMarker) {
                    mk.setVisible(false);
                }
                lltParkRoute.startAnimation(animationIn);
                lltParkRoute.setVisibility(View.VISIBLE);
                lltParkInfo.setVisibility(View.GONE);
                titleUi.getBtnFunction().setVisibility(View.GONE);
                imgSwitching.setVisibility(View.GONE);
                //设置路线名称
                AMapLocation loc = LocationFunction.getInstance().getLocation();
                // The distance and name come from selPark, the park the route was requested for.
                txtRouteDistance.setText(Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(), selPark.getParkLng(), selPark.getParkLat(), 1));
                txtRouteName.setText(selPark.getParkName());

                // The route panel's navigation button is wired here on each RouteOver and uses the
                // same start and end points as llNavigation.
                llRouteNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationFunction loc = LocationFunction.getInstance();
                        AmapNavigationFunction nav = AmapNavigationFunction.getInstance();
                        NaviLatLng mStartPoint = new NaviLatLng(loc.getLocation().getLatitude(), loc.getLocation().getLongitude());
                        NaviLatLng mEndPoint = new NaviLatLng(selPark.getParkLat(), selPark.getParkLng());
                        nav.startNavigation(mStartPoint, mEndPoint, YbhParkDynamicNewActivity.this);
                    }
                });
            }
        });

        //选择停车场
        imgFilterPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle for type "2": from 0 it switches that type off (iShow = 2), from 2 it
                // switches it back on. When iShow is 1, the roadside filter is already off, so
                // nothing changes, but the list is still refreshed.
                if (iShow == 0) {
                    iShow = 2;
                    imgFilterPark.setImageResource(R.drawable.icon_switch_park_nor);
                    tvFilterPark.setTextColor(Color.parseColor("#D4D4D4"));
                } else if (iShow != 1) {
                    iShow = 0;
                    imgFilterPark.setImageResource(R.drawable.icon_switch_park_h);
                    tvFilterPark.setTextColor(Color.parseColor("#ED9523"));
                }
                // 10003 makes the handler run setShow and fillParks again on the cached parksYs,
                // without a new query.
                mHandler.sendEmptyMessage(10003);
            }
        });

        //选择路边停车
        imgFilterRoadside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the park toggle for type "1": 0 becomes 1, 1 becomes 0, and 2 is left
                // as it is.
                if (iShow == 0) {
                    iShow = 1;
                    imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_nor);
                    tvFilterRoadside.setTextColor(Color.parseColor("#D4D4D4"));
                } else if (iShow != 2) {
                    iShow = 0;
                    imgFilterRoadside.setImageResource(R.drawable.icon_switch_roadside_h);
                    tvFilterRoadside.setTextColor(Color.parseColor("#ED9523"));
                }
                mHandler.sendEmptyMessage(10003);
            }
        });

        //点击调用筛选
        imgSwitching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears TemporaryData.choiceBoolean while the panel is open, and sets both filter
                // icons from iShow: 1 greys the roadside button, 2 greys the park button, 0
                // highlights both.
                TemporaryData.choiceBoolean = false;

                // 按当前显示类型设置筛选图标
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
                /******************************
                 * 从地步向上移动的动画
                 ******************************/
                Animation showAnim = AnimationUtils.loadAnimation(YbhParkDynamicNewActivity.this, R.anim.ysj_park_switch_show);
                LinearInterpolator lin = new LinearInterpolator();
                showAnim.setInterpolator(lin);
                // Taps on the opener, the panel and its close button are blocked while the
                // slide-in animation runs, so it can't be restarted or closed halfway.
                showAnim.setAnimationListener(new Animation.AnimationListener() {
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

        imgSwitchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSwitch(null);
                // Set right away, while the hide animation has only just started.
                TemporaryData.choiceBoolean = true;
            }
        });

        llFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sheet item sets iContent (1 all, 2 paid, 3 free) and its label, then closes
                // the panel and refreshes the markers only after the hide animation ends.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(YbhParkDynamicNewActivity.this);
                actionSheetDialog.builder().setTitle("请选择收费方式").setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                actionSheetDialog.addSheetItem("全部", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                iContent = 1;
                                textFeeAll.setText("全部");
                                // The refresh is posted from the animation-end callback, so the
                                // markers are rebuilt only after the panel is gone.
                                hideSwitch(new FindParkToMapUi.HideSwitchListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        mHandler.sendEmptyMessage(10003);
                                        TemporaryData.choiceBoolean = true;
                                    }
                                });
                            }
                        }).addSheetItem("收费", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                iContent = 2;
                                textFeeAll.setText("收费");
                                hideSwitch(new FindParkToMapUi.HideSwitchListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        mHandler.sendEmptyMessage(10003);
                                        TemporaryData.choiceBoolean = true;
                                    }
                                });
                            }
                        }).addSheetItem("免费", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                iContent = 3;
                                textFeeAll.setText("免费");
                                hideSwitch(new FindParkToMapUi.HideSwitchListener() {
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


        lstCarPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YbhParkDynamicNewActivity.this, ParkInfoActivity.class);
                // position indexes the filtered parks list, the same list the adapter displays.
                intent.putExtra(ParkInfoActivity.TAG_PARK_ID, parks.get(position).getParkId());
                intent.putExtra(ParkInfoActivity.TAG_PARK_CODE, parks.get(position).getParkCode());
                intent.putExtra(ParkInfoActivity.TAG_CUST_ID, parks.get(position).getCustId());
                startActivity(intent);
            }
        });
    }

    /**
     * Slides the filter panel out, hides it when the animation ends, and then calls the listener
     * if one is given; null means nothing more to do.
     */
    private void hideSwitch(final FindParkToMapUi.HideSwitchListener hideSwitchListener) {
        /******************************
         * 从地步向下移动的动画
         ******************************/
        Animation hideAnim = AnimationUtils.loadAnimation(YbhParkDynamicNewActivity.this, R.anim.ysj_park_switch_hide);
        LinearInterpolator lin = new LinearInterpolator();
        hideAnim.setInterpolator(lin);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks taps on the panel and its close button during the animation;
                // onAnimationEnd enables them again.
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

    /**
     * Rebuilds every park marker from the filtered parks list, with the normal, non-highlighted
     * FlyMarker icon, and keeps parkMarker in the same order as parks.
     */
    public void fillParks() {
        // Clearing all markers first means the park markers and parkMarker always match the
        // current filter result.
        mapFunction.clearMarker();
        parkMarker.clear();
        for (int i = 0; i < parks.size(); i++) {
            FlyMarker flyMarker=new FlyMarker();
            flyMarker.setData(parks.get(i).getParkType(),parks.get(i).getSeatIdle(),parks.get(i).getParkCapacity(),this);
            BitmapDescriptor bitmap=flyMarker.getBitmap(false, "1".equals(parks.get(i).getParkStatus()));
            // Each marker carries its ParkModel as its object, which onMarkerClick reads back.
            parkMarker.add(mapFunction.addMarker(parks.get(i).getParkLat(), parks.get(i).getParkLng(), false, parks.get(i), bitmap));
        }
        // The location marker is removed and added again at the current fix, but only when one was
        // created in initialization.
        if (markerLoc != null) {
            markerLoc.remove();
            BitmapDescriptor myBitmap =
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_map_my_loc);
            AMapLocation loc = LocationFunction.getInstance().getLocation();
            markerLoc = mapFunction.addMarker(loc.getLatitude(), loc.getLongitude(), false, null, myBitmap);
        }
        // parks was changed in place by setShow, so the adapter just needs the change notice.
        parkAdapter.notifyDataSetChanged();
    }

    // 放大缩小方法
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // The map animation runs over 300 ms; the callback may be null.
        mapFunction.getAMapManage().animateCamera(update, 300L, callback);
    }

    /**
     * 定义 Handler 接受消息
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            Drawable drawable;
            // Message codes: 0 and 2 only hide the prompt, 1 shows the String in obj as a toast,
            // 2000 delivers a park list, 10003 re-filters, 30001 routes to the LatLonPoint in obj,
            // and 30002 selects the ParkModel in obj.
            switch (msg.what) {
                case 0:
                    hidePrompt();
                    break;
                case 2000:
                    hidePrompt();
                    // The raw list is cached so that later filter changes (10003) can re-filter it
                    // without querying again.
                    parksYs = (List<ParkModel>) msg.obj;
                    blFirst = false;
                    setShow();
                    fillParks();
                    break;
                case 1:
                    hidePrompt();
                    String error = (String) msg.obj;
                    Toast.makeText(YbhParkDynamicNewActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    hidePrompt();
                    break;
                // Filter-change refresh: the same setShow then fillParks steps as 2000, using the
                // cached parksYs.
                case 10003: //数据筛选后数据刷新
                    setShow();
                    fillParks();
                    break;
                // Switches back from the list to the map view and searches a route from the fix to
                // the point in obj; with no fix it stops after the view switch.
                case 30001: //获取路线
                    //设置列表图标
                    drawable = getResources().getDrawable(R.drawable.icon_map_list_bt);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleUi.getBtnFunction().setCompoundDrawables(drawable, null, null, null);
                    lstCarPark.setVisibility(View.GONE);
                    LatLonPoint mEndPoint = (LatLonPoint) msg.obj;
                    if (LocationFunction.getInstance().getLocation() == null) {
                        break;
                    }
                    LatLonPoint startPoint = new LatLonPoint(LocationFunction.getInstance().getLocation().getLatitude(), LocationFunction.getInstance().getLocation().getLongitude());
                    mapFunction.searchRoute(startPoint, mEndPoint);
                    break;
                case 30002://点击车场
                    // Fills the info panel the same way onMarkerClick does, but doesn't make the
                    // panel visible or change any marker icon.
                    selPark= (ParkModel) msg.obj;
                    txtParkName.setText(selPark.getParkName());
                    lltParkScore.removeAllViews();
                    for (int i = 0; i < 5; i++) {
                        ImageView imgStar = new ImageView(YbhParkDynamicNewActivity.this);
                        if (i <= selPark.getParkScore() - 1) {
                            imgStar.setImageResource(R.drawable.star_review_full);
                        } else {
                            imgStar.setImageResource(R.drawable.star_review_empty);
                        }
                        lltParkScore.addView(imgStar);
                    }
                    tvParkPoint.setText((selPark.getParkScore() > 5 ? 5 : selPark.getParkScore()) + "分");
                    AMapLocation loc = LocationFunction.getInstance().getLocation();
                    txtDistance.setText(loc == null ? "" : Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(), selPark.getParkLng(), selPark.getParkLat(), 1));
                    txtFree.setText(Html.fromHtml("<font color=\"#ff8800\">" + selPark.getParkFreetime() + "</font><font color=\"#999999\">分钟</font>"));
                    if ("1".equals(selPark.getParkType()) && "4".equals(selPark.getParkSubtype())) {
                        txtPayment.setText("免费");
                    } else if ("0".equals(selPark.getParkFeelevel())) {
                        txtPayment.setText("便宜");
                    } else if ("1".equals(selPark.getParkFeelevel())) {
                        txtPayment.setText("适中");
                    } else if ("2".equals(selPark.getParkFeelevel())) {
                        txtPayment.setText("较贵");
                    }

                    //获取游标类型   路边车位
                    int showParkIcon = Tool.getShowTypeResource(selPark.getParkType(), selPark.getParkSubtype(), selPark.getSeatIdle(), selPark.getParkCapacity());
                    imgNumberIcon.setBackgroundResource(showParkIcon);
                    if (R.drawable.icon_map_surplus_img == showParkIcon) {
                        txtNumber.setBackgroundResource(R.drawable.icon_map_surplus);
                    } else {
                        txtNumber.setBackgroundResource(R.drawable.icon_map_kong);
                    }
                    txtNumber.setText(Html.fromHtml("<font color=\"" + Tool.getParkSpacesColor(selPark.getSeatIdle(), selPark.getParkCapacity()) + "\">" + (selPark.getSeatIdle() == -1 ? "-" : selPark.getSeatIdle()) +
                            "</font><font color=\"#999999\">/" + selPark.getParkCapacity() + "</font>"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both LocationSource callbacks do nothing; the location marker is drawn from LocationFunction
     * instead of the map's location layer.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
    }

    @Override
    public void deactivate() {
    }

    // 按显示类型、收费方式和预约标志筛选停车场
    private void setShow() {
        // Rebuilds parks from parksYs by applying, in order, the type, fee and appointment
        // filters; a park is kept only if none of them rejects it. If parksYs is null, parks ends
        // up empty.
        parks.clear();
        if (parksYs != null) {
            for (ParkModel pm : parksYs) {
                // iShow 1 drops type "1" and iShow 2 drops type "2"; for example, with iShow = 2,
                // a park of type "1" passes this check.
                if ((iShow == 1 && "1".equals(pm.getParkType())) || (iShow == 2 && "2".equals(pm.getParkType()))) {
                    continue;
                }
                // iContent 2 drops free parks and iContent 3 keeps only free ones, where free
                // means type "1" with subtype "4". For example, with iContent = 3, a park of type
                // "2" is dropped.
                if ((iContent == 2 && ("1".equals(pm.getParkType()) && "4".equals(pm.getParkSubtype()))) || (iContent == 3 && !("1".equals(pm.getParkType()) && "4".equals(pm.getParkSubtype())))) {
                    continue;
                }
                // With iAppointment left at 0, this check keeps every park.
                if ((iAppointment == 1 && "2".equals(pm.getParkAppointflag())) || (iAppointment == 2 && "1".equals(pm.getParkAppointflag()))) {
                    continue;
                }
                parks.add(pm);
            }
        }
    }

    /**
     * Only finished camera moves are acted on; nothing happens while the camera is still moving.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // While a route is shown, camera moves never trigger a reload, so the hidden markers are
        // not rebuilt.
        if (!blLuxian) {
            double lat = cameraPosition.target.latitude;
            double lng = cameraPosition.target.longitude;
            // The distance between the last query centre and the new camera centre comes from Tool
            // as a string and is parsed to an int. A value of 500 or more moves the query centre
            // and queries again.
            int juli = Integer.parseInt(Tool.getShortDistance(oldLng, oldLat, lng, lat, 100));
            if (juli >= 500) {
                oldLat = lat;
                oldLng = lng;
                showPrompt("加载中...");
                // Queries parks around the new centre with radius 1000.0; the result comes back on
                // mHandler.
                parkFunction.queryParksByRegion(oldLat, oldLng, 1000.0, mHandler);
            }
        }

    }
}
