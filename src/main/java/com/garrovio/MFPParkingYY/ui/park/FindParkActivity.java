/*
 * Shows car parks near a point, either on a map or in a list, and lets the user switch between the
 * two. The point comes from intent coordinates, the location listener, the list's manage panel, a
 * text search result or a voice search event. Each of these leads to
 * ParkFunctionEx.queryParksByRegion, whose reply arrives on mHandler as what 2000. The raw reply
 * is kept in parksYs, and setShow copies the parks that pass the static filter fields into parks.
 * mapUi or listUi then displays parks according to iModeShow.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.ice.debug.ICELog;
import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.VoiceSearchResultModel;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找停车场Activity
 * 
 */
public class FindParkActivity extends BaseActivity{

	/**
	 * Message codes for mHandler. mapUi gets the handler in its constructor and listUi gets it
	 * through setHandler, so both can post these codes.
	 */
	public static final int TAG_START_LOCATION = 10000;
	public static final int TAG_END_LOCATION = 10001;
	public static final int TAG_GET_PARK_LOCATION = 10002;
	public static final int TAG_PARK_TYPE = 10003;
	public static final int TAG_GET_PARK_XUANZE = 10004;
	public static final int TAG_PARK_PAY = 10006;
	/**
	 * Intent extra keys; specialLocate reads the latitude and longitude keys.
	 */
	public static final String TAG_FIND_LAT = "tag_find_lat";
	public static final String TAG_FIND_LONG = "tag_find_long";
	public static final String TAG_FIND_TYPE = "tag_find_type";
	public static final String TAG_FIND_URL = "tag_find_url";

	/** 地图选择车场类型筛选 **/
	public static int iShow = 0;
	/** 地图选择车场子类筛选 **/
	public static int iContent = 1;
	/** 地图展示模式(0：地图模式 1：列表模式) **/
	public static int iModeShow = 0;
	/** 车场可否预约筛选 **/
	public static int iAppointment = 0;
	/** 为false时返回键先清除路线，为true时关闭页面 **/
	public static boolean blLoad = false;
	/** 是否需要显示下面的出入口选择UI **/
	public static boolean blXzkaishi = false;
	/** 为1时不显示停车状态为2的车场 **/
	public static int mapPay = 0;

	private BaseTitle title;
	/**
	 * Both views are built in setICEContentView; iModeShow decides which one is shown and fed with
	 * parks.
	 */
	private FindParkToMapUi mapUi;
	private FindParkToListUi listUi;
	private RelativeLayout rltNoNet;
	/** 用于表示是否特别定位到某点（在停车查询内特别定位） **/
	private boolean specialLocateFlag = false;

	/** 获取定位对象 **/
	private LocationFunction aMapLocation;
	/** 获取停车场 **/
	private ParkFunctionEx parkFunction;
	/** 用于服务器返回的停车场集合 **/
	private List<ParkModel> parksYs;
	/** 符合筛选条件停车场集合 **/
	private List<ParkModel> parks = new ArrayList<ParkModel>();
	/** 管理定位服务的监听器（用于更新位置） **/
	private LocateListener locateListener = null;

	/* (non-Javadoc)
	 * @see com.garrovio.MFPParkingYY.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization(savedInstanceState);
		// Registering lets onEventMainThread receive voice search results; the registration is
		// undone in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapUi.getMapView().onResume();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
		mapUi.getMapView().onPause();
		// 在activity执行onPause时执行aMapLocation.stopLocation (),实现地图定位生命周期管理
		if (aMapLocation != null) {
			aMapLocation.stopLocation();
		}
		// Cleared so a later TAG_START_LOCATION fetches the singleton again; onResume does not
		// restart locating.
		aMapLocation = null;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
		mapUi.getMapView().onSaveInstanceState(outState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapUi.getMapView().onDestroy();// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		EventBus.getDefault().unregister(this);
		// Stops the shared LocationFunction singleton directly, since aMapLocation may already be
		// null after onPause.
		LocationFunction.getInstance().stopLocation();
		// The filter and mode statics outlive the activity, so they are put back to their defaults
		// here; blLoad, blXzkaishi and mapPay are not reset.
		iShow = 0;
		iContent = 1;
		iModeShow = 0;
		iAppointment = 0;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back works in two steps. While blLoad is false, the first press only clears drawn routes
		// and sets blLoad; the next press closes the screen through mapUi. blLoad becomes true
		// when a located park query starts and false after a voice result is drawn on the map.
		if (!blLoad) {
			blLoad = true;
			mapUi.mapFunction.clearAllRoute();
		} else {
			mapUi.closeActivity();
		}
	}

	/* (non-Javadoc)
	 * @see com.garrovio.MFPParkingYY.ui.BaseActivity#setICEContentView(android.app.Activity)
	 */
	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		mapUi = new FindParkToMapUi(this, mHandler);
		listUi = new FindParkToListUi(this);
		setLayoutId(R.layout.activity_find_park);
		//无网络布局
		getLayoutPopupIds().add(R.layout.please_no_net);
		super.setICEContentView(activity);
	}
	
	/**
	 * 初始化变量
	 * 
	 * @param savedInstanceState 保存状态变量
	 */
	@SuppressLint("NewApi")
	private void initialization(Bundle savedInstanceState) {
		iShow = 0;
		iContent = 1;
		showPrompt("加载中...");
		iModeShow = 0;
		// findViews must come before the title text and icon are set, and before specialLocate
		// moves mapUi's map.
		findViews(savedInstanceState);
		title.getTxtTitle().setText(getResources().getString(R.string.title_find_park));
		Drawable drawable = getResources().getDrawable(R.drawable.icon_map_list_bt);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		title.getBtnFunction().setCompoundDrawables(drawable, null, null, null);
		listUi.hide();
		parkFunction = new ParkFunctionEx();
		// specialLocate runs before setOnListener, so specialLocateFlag is already known when
		// setOnListener decides whether to create locateListener.
		specialLocate();
		setOnListener();
	}

	/**
	 * 特殊定位 存在数据时，表明有intent传递的经纬度数据，通过intent进行传递
	 */
	private void specialLocate() {
		Intent dataIntent = getIntent();
		double lat = dataIntent.getDoubleExtra(TAG_FIND_LAT, 0);
		double lng = dataIntent.getDoubleExtra(TAG_FIND_LONG, 0);
		// The extras default to 0, so without coordinates nothing happens. Both values must exceed
		// 0.01: 30.5/114.3 passes, while 0/0 or any negative coordinate does not.
		if (lat > 0.01 && lng > 0.01) {
			specialLocateFlag = true;
			mapUi.mapFunction.setMapLocationMove(lat, lng);
			LatLonPoint llp = new LatLonPoint(lat, lng);
			// parksYs is still null during creation, so this path always posts the request; the
			// handler then shows a prompt and queries a radius of 1000.
			if (parksYs == null) {
				Message msg = new Message();
				msg.what = TAG_GET_PARK_XUANZE;
				msg.obj = llp;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 查找控件
	 * 
	 * @param savedInstanceState 保存状态变量
	 */
	private void findViews(Bundle savedInstanceState) {
		title.setInitialization();
		mapUi.setInitialization(savedInstanceState);
		listUi.setInitialization();
		rltNoNet = (RelativeLayout) findViewById(R.id.rltNoNet);
	}

	/**
	 * 设置监听器
	 */
	private void setOnListener() {
		listUi.setHandler(mHandler);
		title.getImgReturn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blLoad) {
					blLoad = true;
					mapUi.mapFunction.clearAllRoute();
				} else {
					mapUi.closeActivity();
				}
			}
		});
		title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Switching is ignored when ICESystem reports network state -1 or
				// TemporaryData.choiceBoolean is false.
				if(ICESystem.getNetworkState()!=-1&&TemporaryData.choiceBoolean){
					if (iModeShow == 0) {
						iModeShow = 1;
						mapUi.hide();
						// The list receives the already filtered parks; no new query is made.
						listUi.setData(parks);
						Drawable drawable = getResources().getDrawable(R.drawable.icon_map_map_bt);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						title.getBtnFunction().setCompoundDrawables(drawable, null, null, null);
					} else {
						iModeShow = 0;
						listUi.hide();
						listUi.manage.hideView();
						mapUi.fillParks(parks);
						Drawable drawable = getResources().getDrawable(R.drawable.icon_map_list_bt);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						title.getBtnFunction().setCompoundDrawables(drawable, null, null, null);
						// Going back to the map recentres it on FindParkToMapUi.oldLat/oldLng,
						// which onLocation updates before each of its queries.
						mapUi.mapFunction.setMapLocation(FindParkToMapUi.oldLat, FindParkToMapUi.oldLng);
					}
				}
			}
		});

		// With intent coordinates the map stays on that point: locateListener stays null and no
		// location callback requests parks.
		if (!specialLocateFlag) {
			// 获取定位监听器回调
			locateListener = new LocateListener() {
				public void LocationChanged(AMapLocation location) {
					if (location != null) {
						// 定位成功
						ICELog.e("开始", "lat:" + location.getLatitude());
						ICELog.e("开始", "lng:" + location.getLongitude());
						mapUi.onLocateSuccess(location);
						// Every fix updates mapUi, but a park query is posted only while no reply
						// has been stored in parksYs.
						if (parksYs == null) {
							Message msg = new Message();
							msg.what = TAG_GET_PARK_LOCATION;
							msg.obj = location;
							mHandler.sendMessage(msg);
						}
					} else {
						// 定位失败
						Toast.makeText(FindParkActivity.this, "没有获取到任何定位信息", Toast.LENGTH_SHORT).show();
					}
				}
			};
		}
		listUi.manage.setManageTListener(new FindParkToManage.ManageTListener() {
			@Override
			public void onLocation(String tag, double longitude, double latitude) {
				// A non-empty tag is parsed as the query radius around the current fix, so "500"
				// queries 500 around the device; the tag must be numeric, and nothing happens
				// without a fix. An empty tag queries 1000 around the given point. Both branches
				// record the centre in oldLat/oldLng.
				if (!"".equals(tag)) {
					AMapLocation loc = LocationFunction.getInstance().getLocation();
					if (loc != null) {
						showPrompt("加载中...");
						FindParkToMapUi.oldLat = loc.getLatitude();
						FindParkToMapUi.oldLng = loc.getLongitude();
						parkFunction.queryParksByRegion(loc.getLatitude(), loc.getLongitude(), Integer.parseInt(tag), mHandler);
					}
				} else {
					FindParkToMapUi.oldLat = latitude;
					FindParkToMapUi.oldLng = longitude;
					showPrompt("加载中...");
					parkFunction.queryParksByRegion(latitude, longitude, 1000, mHandler);
				}
			}

			@Override
			public void onContent(String id) {
				// id must be numeric. The new filter is applied to the stored parksYs without a
				// new query, and only the list is refreshed.
				iContent = Integer.parseInt(id);
				setShow();
				listUi.setData(parks);
			}

			@Override
			public void Onappointment(String id) {
				iAppointment = Integer.parseInt(id);
				setShow();
				listUi.setData(parks);
			}
		});
		mapUi.textSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindParkActivity.this, FindParkByScriptActivity.class);
				// Request code 0 routes the search result to onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		mapUi.imageVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Voice search results come back through EventBus to onEventMainThread, not
				// through onActivityResult.
				Intent intent = new Intent(FindParkActivity.this, FindParkByVoiceActivity.class);
				startActivity(intent);
			}
		});
	}

	@SuppressWarnings("static-access")
	public void onEventMainThread(VoiceSearchResultModel model) {
		// Replaces the raw list with the voice results and refilters it; the map is recentred on
		// the model's point in either mode.
		parksYs = model.getParks();
		setShow();
		if (iModeShow == 0) {
			mapUi.fillParks(parks);
			blLoad = false;
		} else {
			listUi.setData(parks);
		}
		mapUi.mapFunction.setMapLocation(model.getLatitude(), model.getLongitude());
	}

	/** 根据显示内容，显示car park **/
	private void setShow() {
		// parks is cleared and refilled in place; if parksYs is null it stays empty.
		parks.clear();
		if (parksYs != null) {
			// A park is skipped when any active filter rejects it. mapPay 1 drops status "2";
			// iShow 1 drops type "1" and iShow 2 drops type "2". iContent 2 drops type "1" with
			// subtype "4", and iContent 3 keeps only those. iAppointment 1 drops appoint flag "2"
			// and iAppointment 2 drops "1". With the defaults (iShow 0, iContent 1, iAppointment
			// 0, mapPay 0), nothing is skipped.
			for (ParkModel pm : parksYs) {
				// 仅显示支持支付的车场
				if ((mapPay == 1 && "2".equals(pm.getParkStatus()))
						|| // 根据计费车场，选择对应车场类型
						(iShow == 1 ? "1".equals(pm.getParkType()) : (iShow == 2 ? "2".equals(pm.getParkType()) : false))
						|| // 根据显示内容，选择对应车场子类
						(iContent == 2 ? "1".equals(pm.getParkType()) && "4".equals(pm.getParkSubtype()) : (iContent == 3 ? (!"1"
								.equals(pm.getParkType()) || !"4".equals(pm.getParkSubtype())) : false))
						|| // 根据显示内容，选择可否预约车场
						(iAppointment == 1 ? "2".equals(pm.getParkAppointflag()) : iAppointment == 2 ? "1".equals(pm.getParkAppointflag())
								: false))
					continue;
				parks.add(pm);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:// 从脚本查询获取结果，调用完后要继续调用
			// Runs whenever an intent comes back, whatever the result code; missing lat/lon extras
			// read as 0.
			if (data != null) {
				data.getStringExtra("name");
				Double lat = data.getDoubleExtra("lat", 0);
				Double lon = data.getDoubleExtra("lon", 0);
            	showPrompt("加载中...");
            	// Queries 1000 around the chosen point and recentres the map; the reply arrives as
            	// what 2000.
            	parkFunction.queryParksByRegion(lat, lon, 1000, mHandler);
            	mapUi.mapFunction.setMapLocation(lat, lon);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so every branch runs there; it handles location control, server
	 * replies and commands posted by mapUi and listUi.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TAG_START_LOCATION:// 开始获取定位
				aMapLocation = LocationFunction.getInstance();
				// Uses locateListener, which is null when the screen opened on intent coordinates.
				aMapLocation.startLocation(-1, -1, locateListener);
				break;
			case TAG_END_LOCATION:// 停止获取定位
				aMapLocation.stopLocation();
				break;
			case TAG_GET_PARK_LOCATION:// 获取定位成功后，从服务端获取停车场信息
				showPrompt("加载中...");
				// Marks that a located query has run, so the next back press closes the screen
				// instead of clearing routes.
				blLoad = true;
				blXzkaishi = true;// 有定位信息，应显示下面的出入口选择UI
				AMapLocation location = (AMapLocation) msg.obj;
				parkFunction.queryParksByRegion(location.getLatitude(), location.getLongitude(), 1000, mHandler);
				break;
			case TAG_GET_PARK_XUANZE:// 选择地点后，从服务端获取停车场
				showPrompt("加载中...");
				LatLonPoint llp = (LatLonPoint) msg.obj;
				parkFunction.queryParksByRegion(llp.getLatitude(), llp.getLongitude(), 1000, mHandler);
				break;
			case TAG_PARK_TYPE:
				setShow();
				mapUi.fillParks(parks);
				break;
			case TAG_PARK_PAY:
				setShow();
				mapUi.fillParks(parks);
				break;
			// Reply from queryParksByRegion: the raw list is stored, refiltered and shown in
			// whichever mode is active.
			case 2000:// 获得停车场数据
				hidePrompt();
				parksYs = (List<ParkModel>) msg.obj;
				setShow();
				if (iModeShow == 0) {
					mapUi.fillParks(parks);
				} else {
					listUi.setData(parks);
				}
				break;
			case 30001:// 切回地图并规划路线
				iModeShow = 0;
				listUi.hide();
				mapUi.fillParks(parks);
				Drawable drawable1 = getResources().getDrawable(R.drawable.btn_map_list);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				title.getBtnFunction().setCompoundDrawables(drawable1, null, null, null);
				LocationFunction loc = LocationFunction.getInstance();
				if (loc.getLocation() == null) {
					break;
				}
				// Needs a current fix from LocationFunction as the route start; the end point is
				// the park position posted with the message.
				LatLonPoint mStartPoint = new LatLonPoint(loc.getLocation().getLatitude(), loc.getLocation().getLongitude());
				LatLonPoint mEndPoint = (LatLonPoint) msg.obj;
				mapUi.searchRoute(mStartPoint, mEndPoint);
				break;
			case 30002:// 在地图上选中列表中的车场
				ParkModel pm = (ParkModel) msg.obj;
				mapUi.selList(pm);
				break;
			case 1:// 错误信息
				hidePrompt();
				String error = (String) msg.obj;
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(FindParkActivity.this, error, 0).show();
				break;
			// Codes 2 and 0 show the no-network layout instead of a toast.
			case 2:
				hidePrompt();
				rltNoNet.setVisibility(View.VISIBLE);
				break;
			case 0:
				hidePrompt();
				rltNoNet.setVisibility(View.VISIBLE);
				break;
			case 30010:// 回到地图按钮去隐藏
				title.getBtnFunction().setVisibility(View.GONE);
				break;
			case 30011:// 回到地图按钮去显示
				title.getBtnFunction().setVisibility(View.VISIBLE);
				break;

			}
		}
	};
}
