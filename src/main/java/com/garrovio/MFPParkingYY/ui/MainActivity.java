/*
 * Runs the app's home screen: it wires many tiles to other screens and fills in the wallet
 * balance, latest entry record, reservation count, red packet and banner pictures from
 * asynchronous queries. Every query is handed mHandler and reports back as a Message whose what
 * code selects the UI update. The four refresh flags record which replies have arrived, so the
 * pull-to-refresh spinner is closed only after a round of replies. onResume and the pull-down
 * listener repeat the same set of queries, choosing them by whether a user is logged in. Two
 * broadcast receivers, registered in onCreate and unregistered in onDestroy, drive the
 * network-loss banner and the entry-record red dot.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ice.util.ICEPreferences;
import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.LoginSPFunction;
import com.garrovio.MFPParkingYY.function.PromotionFunction;
import com.garrovio.MFPParkingYY.function.ReservationFunction;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.EntryRecordCarModel;
import com.garrovio.MFPParkingYY.model.MyReservationModel;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.model.PromoteModel;
import com.garrovio.MFPParkingYY.model.PromotionSubject;
import com.garrovio.MFPParkingYY.model.RoadsideModel;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.park.AutoNavigationYbhNewActivity;
import com.garrovio.MFPParkingYY.ui.park.FindParkActivity;
import com.garrovio.MFPParkingYY.ui.park.ParkHistoryActivity;
import com.garrovio.MFPParkingYY.ui.park.WhDistrictActivity;
import com.garrovio.MFPParkingYY.ui.park.WuhanDistrictActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.ui.user.MessageActivity;
import com.garrovio.MFPParkingYY.ui.valet.ValetParkingMainActivity;
import com.garrovio.MFPParkingYY.widget.SlidingPictureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/** 进场记录发送的广播 */
	public final static String COME_IN_RECORD_BROADCAST = "com.garrovio.record";

	private static final int EVENT_REFRESH_DATA = 999;

	public static boolean blMenu = false;

	private PullToRefreshScrollView mScrollView;
	private TextView mNetErrorTV;// 判断网络
	private LinearLayout mLoginStateLL, mLogoutStateLL;
	private TextView mGovIconTV;// 政务版 图标
	private ImageButton mMenuIB, mMsgIB, mNavIB;
	private ImageView mCommIconIV;// 通用版 图标
	private LinearLayout mBookCarportLL, mFindCarport1LL, mFindCarport2LL,
			mFindYbh1LL;
	private RelativeLayout mYbhLL, mYbhRL;
	private RelativeLayout mMyWalletRL, mStopCarRL, layoutValetParking;
	private ImageButton mRedpacketIB;
	private TextView mRedpacketContent, mRedpacketAmount;// 景点领取有奖
	private TextView mComeTimeTV, mParkNameTV;// 进场记录
	private TextView mWalletBalanceTV;// 我的钱包
	private ImageView mRecordTipIV;
	private LinearLayout ybhLayoutUnlogin;
	private RelativeLayout ybhLayoutLogin;
	private TextView myReservation;
	private Intent intent;
	private LinearLayout lltHelpAutoNav;
	private ImageView imgHelpAutoNavOk;
	private RelativeLayout layoutWhDistrict;
	private RelativeLayout layoutWhDistrict2;
	private Mybalance mybalance;

	/**
	 * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
	 * is always more than 2500 ms after it and only shows the toast.
	 */
	private long firstTime = 0;

	private UserManagePage userManagePage;

	private Animation inAnim, outAnim;

	/**
	 * While true, a roadside-check reply shows the countdown on this screen. When false, the reply
	 * opens the pay or time screen instead.
	 */
	private boolean mark = true;// 是否过了计时时间
	/**
	 * Each of these four flags is set when its reply arrives and reset to false on pull-down. The
	 * refresh spinner is closed once the required combination of flags is true.
	 */
	private boolean refreshBanner = false;// 广告图片刷新
	private boolean refreshBalance = false;// 余额刷新
	private boolean refreshRedpacket = false;// 红包刷新
	private boolean refreshEntryRecord = false;// 最近进场记录刷新
	/**
	 * Gates the entry-record red dot. The entry-record broadcast clears it and a pull refresh sets
	 * it again.
	 */
	private boolean showRecordTip = true;// 是否显示提醒图标
	/**
	 * Replaced by each entry-record reply; only its first element is shown on screen.
	 */
	private List<EntryRecordCarModel> cars = new ArrayList<EntryRecordCarModel>();
	private StartAnimationThread saThread;
	/**
	 * Built from the banner subjects, then given downloaded bitmaps by a later reply. That later
	 * reply therefore needs this list to exist already.
	 */
	private List<SlidingPictureModel> pictures;
	private SlidingPictureView slidingPictureView;

	/**
	 * Remaining roadside parking time in minutes, shown by showTime and decreased by one on each
	 * minute tick.
	 */
	private int iTime;// 计时
	/**
	 * Preference key: any non-empty stored value keeps the auto-navigation help overlay hidden.
	 */
	private final static String TAG_AUTO_NAV = "tag_auto_nav";
	private PromotionFunction mFunction;
	private UserAssetsFunction userAssetsFunction;
	/**
	 * Self-reposting minute tick for the roadside countdown. It is non-null only while a countdown
	 * runs, and is removed on destroy or when the time runs out.
	 */
	private Runnable myRunner;
	private TextView tvParkTimeLeft;
	private TextView tvTimeLeftTip;
	private RelativeLayout mComeInRecordRL;

	/**
	 * 监听网络状态
	 */
	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each connectivity change re-checks the network and animates the error banner in or
			// out.
			showNetTip();
		}
	};

	/**
	 * 两次按返回键退出程序
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Only Back is intercepted; every other key goes straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// A press more than 2500 ms after the remembered one only warns and remembers its own
			// time. For example, presses at 10000 and 11000 ms differ by 1000, so the second one
			// exits.
			if (secondTime - firstTime > 2500) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				firstTime = secondTime;
				return true;
			} else {
				// Before exiting, the "has_photo" preference is reset to false and saved.
				ICEPreferences preferences = new ICEPreferences();
				preferences.setData("has_photo", false);
				preferences.saveData();
				MyApplication.exit();
			}
		}
		return super.onKeyUp(keyCode, msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
		// A balance query is sent only with a logged-in user, because it needs the member id.
		if (MyApplication.user != null) {
			UserAssetsFunction.queryAssetsCollect(MyApplication.user
					.getMemberId(), "0", "0",
					mHandler); // 查询各种的余额
		}
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(MainActivity.COME_IN_RECORD_BROADCAST);
		// Each receiver registered here is unregistered in onDestroy, so each create/destroy pair
		// stays balanced.
		registerReceiver(mReceiver, filter);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(myNetReceiver, mFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		if (myNetReceiver != null) {
			unregisterReceiver(myNetReceiver);
		}
		if (myRunner != null) {
			// Stops the minute tick so it does not keep posting to a destroyed screen.
			mHandler.removeCallbacks(myRunner);
		}
		super.onDestroy();
	}

	/**
	 * 接收广播 MainActivity.COME_IN_RECORD_BROADCAST
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Hides the red dot and clears showRecordTip, so later entry-record replies keep it
			// hidden until a pull refresh.
			if (MainActivity.COME_IN_RECORD_BROADCAST.equals(intent.getAction())) {
				showRecordTip = false;
				mRecordTipIV.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		userManagePage.moneyResume();

		// A network state of -1 means no network. Once visibility is set here, neither branch of
		// showNetTip matches, so the banner animates only on later connectivity changes.
		if (ICESystem.getNetworkState() == -1) {
			mNetErrorTV.setVisibility(View.VISIBLE);
		} else {
			mNetErrorTV.setVisibility(View.GONE);
		}
		showNetTip();// 提示无网络

		// A logged-in user gets three queries: asset balances, the entry record and reservations.
		// Each answers through mHandler.
		if (MyApplication.user != null) { // 登录状态
			mLoginStateLL.setVisibility(View.VISIBLE);
			mLogoutStateLL.setVisibility(View.GONE);

			// 查询余额
			UserAssetsFunction.queryAssetsCollect(MyApplication.user
					.getMemberId(), "0", "0",
					mHandler);

			userAssetsFunction = new UserAssetsFunction();
			userAssetsFunction.queryEntryRecord(MyApplication.user
					.getMemberId(), mHandler);// 进场记录

			ReservationFunction reservationFunction = new ReservationFunction();
			reservationFunction.queryAppointParkLock(
					MyApplication.user.getMemberId(), " ", 1, 0, 0, 0, 0, 1000,
					mHandler);
		} else { // 非登录状态

			// Login tag 3 shows the logged-in panel even without a user object, and skips the
			// anonymous red-packet query.
			if (LoginSPFunction.getInstance().getLoginTag() == 3) {
				mLoginStateLL.setVisibility(View.VISIBLE);
				mLogoutStateLL.setVisibility(View.GONE);

			} else {
				mLoginStateLL.setVisibility(View.GONE);
				mLogoutStateLL.setVisibility(View.VISIBLE);
				// 查询匿名(未登录状态)红包
				UserAssetsFunction.queryRedPacket(null,
						"1", mHandler);
			}

		}
	}

	/**
	 * 设置显示的main任务
	 */
	@Override
	public void setICEContentView(Activity activity) {
		// Created here because findViews calls its setInitialization, which needs it to be
		// non-null.
		userManagePage = new UserManagePage(this);

		setLayoutTitleId(R.layout.title_main);
		setLayoutId(R.layout.activity_main);
		// The auto-navigation help layout is registered as an extra prompt layer on top of the
		// main layout.
		getLayoutPromptIds().add(R.layout.help_auto_nav);
		super.setICEContentView(activity);
	}

	/**
	 * 初始化
	 */
	private void initialization() {
		// findViews must run first, because the listener setup and the arrow animations use the
		// fields it fills.
		findViews();
		setOnListener();
		startAnimation();
		mFunction = new PromotionFunction();
		// Requests the banner subjects used to build the sliding pictures.
		mFunction.parkTopicInfoQuery("1", 0, 3, "1", mHandler);
		// 第一次进入启动自动导航帮助
		ICEPreferences preferences = new ICEPreferences();
		// The help overlay stays visible until its OK button has stored a value under
		// TAG_AUTO_NAV.
		if (!"".equals(preferences.getData(TAG_AUTO_NAV, ""))) {
			lltHelpAutoNav.setVisibility(View.GONE);
		}

	}

	/**
	 * 控件关联findViewById
	 */
	private void findViews() {
		userManagePage.setInitialization();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		mNetErrorTV = (TextView) findViewById(R.id.connect_error_tv);
		mLoginStateLL = (LinearLayout) findViewById(R.id.login_state_ll);
		mLogoutStateLL = (LinearLayout) findViewById(R.id.logout_state_ll);
		mMenuIB = (ImageButton) findViewById(R.id.main_menu_ib);
		mMsgIB = (ImageButton) findViewById(R.id.main_msg_ib);
		mNavIB = (ImageButton) findViewById(R.id.main_nav_ib);
		mCommIconIV = (ImageView) findViewById(R.id.comm_ver_icon_iv);
		mGovIconTV = (TextView) findViewById(R.id.gov_ver_icon_tv);
		mBookCarportLL = (LinearLayout) findViewById(R.id.book_carport_ll);
		mFindCarport1LL = (LinearLayout) findViewById(R.id.find_carport1_ll);
		mFindCarport2LL = (LinearLayout) findViewById(R.id.find_carport2_ll);
		mFindYbh1LL = (LinearLayout) findViewById(R.id.find_ybh1_ll);
		mYbhLL = (RelativeLayout) findViewById(R.id.my_ybh_ll);
		mYbhRL = (RelativeLayout) findViewById(R.id.my_ybh_rl);
		layoutWhDistrict = (RelativeLayout) findViewById(R.id.layoutWhDistrict);// 武汉分区停车
		layoutWhDistrict2 = (RelativeLayout) findViewById(R.id.layoutWhDistrict2);// 武汉分区停车
		mMyWalletRL = (RelativeLayout) findViewById(R.id.my_wallet_rl);
		mStopCarRL = (RelativeLayout) findViewById(R.id.stop_car_rl);
		layoutValetParking = (RelativeLayout) findViewById(R.id.layoutValetParking);
		mRedpacketIB = (ImageButton) findViewById(R.id.redpacket_ib);
		mRedpacketContent = (TextView) findViewById(R.id.redpacket_content);
		mRedpacketAmount = (TextView) findViewById(R.id.redpacket_amount);
		tvParkTimeLeft = (TextView) findViewById(R.id.tvParkTimeLeft);
		tvTimeLeftTip = (TextView) findViewById(R.id.tvTimeLeftTip);
		mComeInRecordRL = (RelativeLayout) findViewById(R.id.come_in_record_rl); // 进场记录
		mComeTimeTV = (TextView) findViewById(R.id.come_time_tv);
		mParkNameTV = (TextView) findViewById(R.id.park_name_tv);
		mWalletBalanceTV = (TextView) findViewById(R.id.wallet_balance_tv);
		lltHelpAutoNav = (LinearLayout) findViewById(R.id.lltHelpAutoNav);
		imgHelpAutoNavOk = (ImageView) findViewById(R.id.imgHelpAutoNavOk);
		mRecordTipIV = (ImageView) findViewById(R.id.record_tip_iv);

		// ///////////////// 摇一摇 ////////////////////////
		ybhLayoutLogin = (RelativeLayout) findViewById(R.id.ybh_rl); // 摇一摇
																		
		ybhLayoutUnlogin = (LinearLayout) findViewById(R.id.ybh_ll);
		myReservation = (TextView) findViewById(R.id.last_min_tv);
		imgYbhJiantou = (ImageView) findViewById(R.id.imgYbhJiantou);
		imgYbhJiantoul = (ImageView) findViewById(R.id.imgYbhJiantoul);

		// Only pulling down triggers a refresh; there is no pull-up load.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// 通用版、政务版切换
		if (MyApplication.getCurVersion() == 1) { // 通用版
			mGovIconTV.setVisibility(View.GONE);
			mCommIconIV.setVisibility(View.VISIBLE);

			// The location can be null before any fix is available. In that case only the common
			// icon's visibility is set, and Tool.city is left unchanged.
			AMapLocation loc = LocationFunction.getInstance().getLocation();
			if (loc != null) {
				// A location without a city falls back to the default title image and a fixed
				// default city name.
				if (loc.getCity() == null) {
					mCommIconIV.setImageResource(R.drawable.main_title_wuhan);
					Tool.city = "石家庄市";
				} else {
					// A known city gets its own title image and any other city gets the default
					// image. In both cases the located name goes into the shared Tool.city.
					if ("宜昌市".equals(loc.getCity())) {
						mCommIconIV
								.setImageResource(R.drawable.main_title_yichang);
					} else if ("南京市".equals(loc.getCity())) {
						mCommIconIV
								.setImageResource(R.drawable.main_title_nanjing);
					} else if ("长沙市".equals(loc.getCity())) {
						mCommIconIV
								.setImageResource(R.drawable.main_title_changsha);
					} else if ("西安市".equals(loc.getCity())) {
						mCommIconIV.setImageResource(R.drawable.main_title_xian);
					} else if ("上海市".equals(loc.getCity())) {
						mCommIconIV
								.setImageResource(R.drawable.main_title_shanghai);
					} else if ("苏州市".equals(loc.getCity())) {
						mCommIconIV
								.setImageResource(R.drawable.main_title_suzhou);
					} else if ("石家庄市".equals(loc.getCity())) {
						mCommIconIV
								.setImageResource(R.drawable.main_title_shijiazhuang);
					} else if ("岳阳市".equals(loc.getCity())) {
						mCommIconIV
								.setImageResource(R.drawable.main_title_yueyang);
					} else {
						mCommIconIV.setImageResource(R.drawable.main_title_wuhan);
					}
					Tool.city = loc.getCity();
				}
			} else {
				mGovIconTV.setVisibility(View.GONE);
				mCommIconIV.setVisibility(View.VISIBLE);
			}
		} else { // 政务版
			// Both edition branches end with the same visibility: the government text hidden and
			// the common icon shown.
			mGovIconTV.setVisibility(View.GONE);
			mCommIconIV.setVisibility(View.VISIBLE);
		}

	}

	private void setOnListener() {
		imgHelpAutoNavOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing "ok" makes the check in initialization hide the overlay on later
				// launches as well.
				ICEPreferences preferences = new ICEPreferences();
				preferences.setData(TAG_AUTO_NAV, "ok");
				preferences.saveData();
				lltHelpAutoNav.setVisibility(View.GONE);
			}
		});
		// 拦截帮助层的点击
		lltHelpAutoNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		layoutWhDistrict.setOnClickListener(this);
		layoutWhDistrict2.setOnClickListener(this);
		mMenuIB.setOnClickListener(this);
		mMsgIB.setOnClickListener(this);
		mNavIB.setOnClickListener(this);
		mBookCarportLL.setOnClickListener(this);
		mFindCarport1LL.setOnClickListener(this);
		mFindCarport2LL.setOnClickListener(this);
		mFindYbh1LL.setOnClickListener(this);
		mYbhLL.setOnClickListener(this);
		mYbhRL.setOnClickListener(this);
		mMyWalletRL.setOnClickListener(this);
		mStopCarRL.setOnClickListener(this);
		layoutValetParking.setOnClickListener(this);
		mRedpacketIB.setOnClickListener(this);
		mComeInRecordRL.setOnClickListener(this);
		findViewById(R.id.self_pay_rl).setOnClickListener(this);
		findViewById(R.id.layoutSmartCity).setOnClickListener(this);
		findViewById(R.id.layoutSmartCityl).setOnClickListener(this);

		mCommIconIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking a city uses the same image mapping as findViews and overwrites Tool.city
				// with the chosen name. The first item, and any unmatched name, gets the default
				// image.
				final String cityItems[] = { "武汉市", "宜昌市", "长沙市", "西安市", "南京市",
						"上海市", "苏州市", "石家庄市", "岳阳市" };
				new AlertDialog.Builder(MainActivity.this).setTitle("选择城市")
						.setItems(cityItems,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if ("宜昌市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_yichang);
										} else if ("南京市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_nanjing);
										} else if ("长沙市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_changsha);
										} else if ("西安市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_xian);
										} else if ("上海市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_shanghai);
										} else if ("苏州市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_suzhou);
										} else if ("石家庄市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_shijiazhuang);
										} else if ("岳阳市".equals(cityItems[which])) {
											mCommIconIV
													.setImageResource(R.drawable.main_title_yueyang);
										} else {
											mCommIconIV
													.setImageResource(R.drawable.main_title_wuhan);
										}
										Tool.city = cityItems[which];
									}
								}).show();
			}
		});
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// With no network the spinner closes at once, but the queries below are
						// still sent.
						if (ICESystem.getNetworkState() == -1) {
							mNetErrorTV.setVisibility(View.VISIBLE);
							mScrollView.onRefreshComplete();
						} else {
							mNetErrorTV.setVisibility(View.GONE);
						}
						// Clearing the flags makes the completion checks wait for this round's
						// replies rather than earlier ones.
						refreshBanner = false;
						refreshBalance = false;
						refreshRedpacket = false;
						refreshEntryRecord = false;
						mFunction
								.parkTopicInfoQuery(
										"1",
										0,
										3,
										mHandler); // 广告(景点推荐)
						if (MyApplication.user != null) {
							UserAssetsFunction.queryAssetsCollect(
									MyApplication.user.getMemberId(),
									"0", "0",
									mHandler);// 各种资产余额查询
							// Re-enables the red dot so a fresh entry record can show it again
							// after a broadcast hid it.
							showRecordTip = true;
							userAssetsFunction = new UserAssetsFunction();
							userAssetsFunction.queryEntryRecord(
									MyApplication.user.getMemberId(), mHandler);// 进场记录

							ReservationFunction reservationFunction = new ReservationFunction();
							reservationFunction.queryAppointParkLock(
									MyApplication.user.getMemberId(), " ", 1,
									0, 0, 0, 0, 1000, mHandler);

						} else {
							// Same rule as onResume: the anonymous red packet is queried only when
							// the login tag is not 3.
							if (LoginSPFunction.getInstance().getLoginTag() != 3) {
								UserAssetsFunction.queryRedPacket(null,
										"1",
										mHandler); // Handler监听
							}
						}
					}
				});
		ybhLayoutLogin.setOnClickListener(this);
		ybhLayoutUnlogin.setOnClickListener(this);
	}

	/**
	 * Formats iTime as two zero-padded groups divided by a colon: iTime/60 and iTime%60. For
	 * example, 125 gives "02:05" and 7 gives "00:07". Since iTime counts minutes, the first group
	 * is hours, and 6000 gives "100:00".
	 */
	private void showTime() {
		if (iTime >= 60) {
			String strTime = "";
			if (iTime / 60 > 9) {
				strTime = "" + (iTime / 60);
			} else {
				strTime = "0" + (iTime / 60);
			}
			strTime += ":";
			if (iTime % 60 > 9) {
				strTime += (iTime % 60);
			} else {
				strTime += "0" + (iTime % 60);
			}
			tvParkTimeLeft.setText(strTime);
		} else {
			String strTime = "00:";

			if (iTime > 9) {

				strTime += iTime;
			} else {
				strTime += "0" + iTime;
			}
			tvParkTimeLeft.setText(strTime);

		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. The wallet, self-pay, recent parking and message tiles open
		// the login screen when no user is logged in. Several different ids open the same district
		// screen.
		switch (v.getId()) {
		case R.id.book_carport_ll: // 精准预约
			intent = new Intent(MainActivity.this, ReservationParkActivity.class);
			startActivity(intent);
			break;
		case R.id.my_wallet_rl: // 我的钱包
			// 余额，如果没要登录
			if (MyApplication.user != null) {
				intent = new Intent(MainActivity.this, MyWalletActivity.class);
				startActivity(intent);
			} else {
				Intent itIntent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(itIntent);
			}

			break;
		case R.id.self_pay_rl: // 自助缴费
			if (MyApplication.user != null) {
				intent = new Intent(MainActivity.this, SelfPayActivity.class);
				startActivity(intent);
			} else {
				Intent itIntent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(itIntent);
			}
			break;
		case R.id.stop_car_rl: // 路边停车
			intent = new Intent(MainActivity.this,
					RoadsideTransitionActivity.class);
			startActivity(intent);
			break;
		case R.id.find_ybh1_ll: // 找车位
			intent = new Intent(MainActivity.this, WhDistrictActivity.class);
			startActivity(intent);
			break;
		case R.id.find_carport1_ll: // 找停车场
		case R.id.find_carport2_ll: // 停车场列表
			intent = new Intent(MainActivity.this, FindParkActivity.class);
			startActivity(intent);
			break;
		case R.id.ybh_rl: // 摇一摇
			intent = new Intent(MainActivity.this, WhDistrictActivity.class);
			startActivity(intent);
			break;
		case R.id.layoutWhDistrict:
		case R.id.layoutWhDistrict2:
			intent = new Intent(MainActivity.this, WuhanDistrictActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ybh_rl:
			intent = new Intent(MainActivity.this, WhDistrictActivity.class);
			startActivity(intent);
			break;
		case R.id.ybh_ll:
			intent = new Intent(MainActivity.this, WhDistrictActivity.class);
			startActivity(intent);
			break;
		case R.id.come_in_record_rl: // 最近停车
			if (MyApplication.user != null) {
				intent = new Intent(MainActivity.this,
						ParkHistoryActivity.class);
				startActivity(intent);
			} else {
				Intent itIntent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(itIntent);
			}

			break;

		// 代客泊车
		case R.id.layoutValetParking:
			intent = new Intent(MainActivity.this,
					ValetParkingMainActivity.class);
			startActivity(intent);
			break;

		// 智慧城市
		case R.id.layoutSmartCity:
		case R.id.layoutSmartCityl:
			goSmartCity();
			break;

		case R.id.my_ybh_ll: // 指滴找车位
			intent = new Intent(MainActivity.this, WhDistrictActivity.class);
			startActivity(intent);
			break;
		case R.id.redpacket_ib: // 景点周边领红包
			intent = new Intent(MainActivity.this, GetRedPacketActivity.class);
			startActivity(intent);
			break;
		case R.id.main_msg_ib: // 消息中心
			intent = new Intent(MainActivity.this, MyApplication.user != null ? MessageActivity.class : LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.main_menu_ib: // 菜单
			userManagePage.show();
			break;
		case R.id.main_nav_ib: // 导航
			intent = new Intent(MainActivity.this, AutoNavigationYbhNewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Every query in this class replies here on the main thread. The what code selects the branch,
	 * and several branches also decide whether the pull-to-refresh spinner can close.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On a server failure the prompt, the spinner and the red dot are all cleared, and a
			// toast reports the error.
			case 0: // 服务器未开
				hidePrompt();
				mScrollView.onRefreshComplete();
				mRecordTipIV.setVisibility(View.GONE);
				Toast.makeText(MainActivity.this,
						MyApplication.getContext().getResources().getString(
								R.string.text_service_error), Toast.LENGTH_SHORT)
						.show();
				if (msg.arg1 == 46) {
					mScrollView.onRefreshComplete();
				}
				break;

			// ///////////// 查询余额 /////////////////
			case 1:
				hidePrompt();
				mScrollView.onRefreshComplete();
				String flag = (String) msg.obj;
				if (msg.arg1 == 46) {
					mScrollView.onRefreshComplete();
				}

				mRecordTipIV.setVisibility(View.GONE);
				break;
			case 2:
				hidePrompt();
				mScrollView.onRefreshComplete();
				mRecordTipIV.setVisibility(View.GONE);
				break;
			case 4004: { // 查询红包
				// Only the first promotion in the list is shown. An empty or null list hides the
				// red-packet button and clears its texts.
				List<PromoteModel> models = (List<PromoteModel>) msg.obj;
				if (models != null && models.size() > 0) {
					mRedpacketIB.setVisibility(View.VISIBLE);
					PromoteModel model = models.get(0);
					mRedpacketContent.setText(model.getPromoteName());
					String amt = model.getRegAmt();
					// Drops everything from the last dot onward, so "20.00" shows as "20元"; an
					// amount without a dot is shown whole.
					int index = amt.lastIndexOf(".");
					mRedpacketAmount.setText((index >= 0 ? amt.substring(0, index) : amt) + "元");
				} else {
					mRedpacketIB.setVisibility(View.GONE);
					mRedpacketContent.setText("");
					mRedpacketAmount.setText("");
				}
				refreshRedpacket = true;
				// Here the spinner closes once both the red-packet and banner replies of the round
				// are in.
				if (refreshRedpacket && refreshBanner) {
					mScrollView.onRefreshComplete();
				}
				break;
			}
			case 6: { // 广告图片下载完成
				List<SlidingPictureModel> ps = (List<SlidingPictureModel>) msg.obj;
				if (ps != null) {
					// Pairs each picture built earlier with the downloaded bitmap at the same
					// index in the reply.
					for (int i = 0; i < pictures.size(); i++) {
						pictures.get(i).setPictureBitmap(
								ps.get(i).getPictureBitmap());
					}
					// The sliding view is created lazily and shared with the banner-subject
					// branch, so whichever reply comes first builds it.
					if (slidingPictureView == null) {
						slidingPictureView = new SlidingPictureView(
								MainActivity.this);
						slidingPictureView.setInitialization();
					}

					slidingPictureView.setData(pictures);// 设置图片
					// The filled list is also stored on the application object.
					MyApplication.setSlidingList(pictures);
					slidingPictureView
							.showProgresses(Tool.drawableToBitmap(getResources()
									.getDrawable(R.drawable.index_advertise_nor)),
									Tool.drawableToBitmap(getResources()
											.getDrawable(
													R.drawable.index_advertise_h)));
					slidingPictureView.show();// 展示滚动图片
				}
				refreshBanner = true;
				// Because && binds tighter than ||, this reads as (balance and entry record) or
				// red packet. The inner banner check always passes, since the flag was just set.
				if (refreshBalance && refreshEntryRecord || refreshRedpacket) {
					if (refreshBanner) {
						mScrollView.onRefreshComplete();
					}
				}
				break;
			}
			case 45: { // 查询广告(景点)
				// Builds one SlidingPictureModel per subject, copying its bitmap, ids, link,
				// special flag and coordinates. The list is then shown right away, even before
				// downloaded bitmaps arrive.
				List<PromotionSubject> subList = (List<PromotionSubject>) msg.obj;
				if (subList != null) {
					pictures = new ArrayList<SlidingPictureModel>();
					SlidingPictureModel model; // 图片
					PromotionSubject sub; // 广告实体类
					List<String> photoUrls = new ArrayList<String>();
					for (int i = 0; i < subList.size(); i++) {
						sub = subList.get(i);
						model = new SlidingPictureModel();
						model.setPtIsfree(sub.getPtIsfree());
						model.setPictureBitmap(sub.getPhotoBit());
						model.setPtId(sub.getPtId());

						model.setPhotoPath(sub.getPhotoPath());
						model.setPtUrl(sub.getPtUrl());
						model.setPtSpecial(sub.getPtSpecial());
						model.setPtLat(sub.getPtLat());
						model.setPtLng(sub.getPtLng());

						pictures.add(model);
						photoUrls.add(sub.getPhotoPath());
					}
					if (slidingPictureView == null) {
						slidingPictureView = new SlidingPictureView(
								MainActivity.this);
						slidingPictureView.setInitialization();
					}

					slidingPictureView.setData(pictures);// 设置图片
					slidingPictureView
							.showProgresses(Tool.drawableToBitmap(getResources()
									.getDrawable(R.drawable.index_advertise_nor)),
									Tool.drawableToBitmap(getResources()
											.getDrawable(
													R.drawable.index_advertise_h)));
					slidingPictureView.show();// 展示滚动图片
				}
				refreshBanner = true;
				if (refreshBalance && refreshEntryRecord || refreshRedpacket) {
					if (refreshBanner) {
						mScrollView.onRefreshComplete();
					}
				}
				break;
			}
			case 20000:
				cars.clear(); // 汽车记录
				cars = (List<EntryRecordCarModel>) msg.obj;
				// An empty record list clears the park name and time. Otherwise the first record's
				// park and formatted entry time are shown.
				if (cars.size() == 0) { // 没有车
					mParkNameTV.setText(""); // 地点
					mComeTimeTV.setText(""); // 进场时间
					mRecordTipIV.setVisibility(View.GONE);
				} else {
					// The red dot appears only when no broadcast has hidden it since the last
					// refresh and the login tag is not 3.
					if (showRecordTip && LoginSPFunction.getInstance().getLoginTag() != 3) { // 摇一摇看不到红点
						mRecordTipIV.setVisibility(View.VISIBLE);
					}
					mParkNameTV.setText(cars.get(0).getParkName());
					mComeTimeTV.setText(Tool.getTradeDate(cars.get(0)
							.getEntryTime()));
				}

				refreshEntryRecord = true;
				// This branch, like the balance branch, waits for all of balance, entry record and
				// banner before closing the spinner.
				if (refreshBalance && refreshEntryRecord && refreshBanner) {
					mScrollView.onRefreshComplete();
				}
				break;
			case 12: // 预约车位
				hidePrompt();
				List<MyReservationModel> myReservationes = (List<MyReservationModel>) msg.obj;
				if (myReservationes != null && myReservationes.size() > 0) {
					// The count is coloured through HTML markup. For example, 2 reservations reads
					// "您预约了2个车位" with the 2 highlighted.
					myReservation.setText(Html
							.fromHtml("您预约了<font color=\"#ed9523\">"
									+ myReservationes.size() + "</font>个车位"));

				} else {

					myReservation.setText("VIP车位等您约");
				}
				break;
			case 57: // 路边停车检查
				hidePrompt();
				final RoadsideModel rm = (RoadsideModel) msg.obj;
				// A null result opens the pay screen only when mark is false. While mark is true,
				// nothing happens.
				if (rm == null) {
					if (!mark) {
						intent = new Intent(MainActivity.this,
								RoadsidePayActivity.class);
						startActivity(intent);
					}
				} else {
					if (mark) {
						tvTimeLeftTip.setVisibility(View.VISIBLE);
						tvParkTimeLeft.setVisibility(View.VISIBLE);
						// iTime holds the remaining time in minutes, converted from the seconds
						// delivered by getTime(), and the minute ticks below count it down by one
						// each.
						iTime = rm.getTime() / 60;
						showTime();

						// The null check keeps a second reply from starting a second tick chain.
						if (myRunner == null) {
							myRunner = new Runnable() {
								@Override
								public void run() {
									// Each run first schedules the next run 60 s later and then
									// posts a tick.
									mHandler.postDelayed(this, 60 * 1000);
									// 加入消息列表
									mHandler.sendEmptyMessage(100000);
								}
							};
							// Calling run directly posts one tick at once. So a 600 s reply shows
							// "00:10", then immediately drops to 9.
							myRunner.run();
						}
					} else {
						intent = new Intent(MainActivity.this,
								RoadsideTimeActivity.class);
						intent.putExtra("time_sy", rm.getTime()); // 剩余时间单位s
						intent.putExtra("time_sum", rm.getSumTime()); // 总时长
						intent.putExtra("auto", rm.getAuto()); // 车牌
						intent.putExtra("no", rm.getNo()); // 停车场id
						intent.putExtra("carno", rm.getCarno()); // 停车场名称
						// Money values are divided by 100 before display; for example, 1250
						// becomes "12.5元". This branch reads the logged-in user's balance, so it
						// needs a user object.
						intent.putExtra("money_pay", rm.getMoney() / 100.0f
								+ "元"); // 账单金额
						intent.putExtra("money_user",
								MyApplication.user.getMemberBalance() / 100.0f
										+ "元"); // 个人钱包余额
						startActivity(intent);
					}
				}
				break;
			case 100000: {
				// The decrement comes before the test, so at 1 the next tick ends the countdown.
				// Clearing myRunner lets a later roadside reply start a new one.
				if (--iTime <= 0) {
					Toast.makeText(MainActivity.this, "停车时长已使用完！",
							Toast.LENGTH_SHORT).show();
					tvTimeLeftTip.setVisibility(View.GONE);
					tvParkTimeLeft.setVisibility(View.GONE);
					mHandler.removeCallbacks(myRunner);
					myRunner = null;

				} else {
					showTime();
				}
				break;
			}
			case 1314: // 我的钱包余额
				hidePrompt();
				mybalance = (Mybalance) msg.obj;
				if (mybalance != null) {
					String balance = mybalance.getFundavl();
					// A non-empty balance is shown with a currency sign, and an empty one clears
					// the text. A null result only shows a toast, but still counts as a balance
					// reply.
					if (!TextUtils.isEmpty(balance)) {
						mWalletBalanceTV.setText("￥" + balance);
					} else {
						mWalletBalanceTV.setText("");
					}
				} else {
					Toast.makeText(MainActivity.this, "暂时无法获得余额，请稍后再试",
							Toast.LENGTH_LONG).show();
				}
				refreshBalance = true;
				if (refreshBalance && refreshEntryRecord && refreshBanner) {
					mScrollView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Animates only on a change of state: it slides in when the network is lost while the banner
	 * is hidden, and slides out when the network returns while it is shown. Both animations are
	 * loaded once and reused.
	 */
	private void showNetTip() {
		if (ICESystem.getNetworkState() == -1 // 表示无网络
				&& mNetErrorTV.getVisibility() == View.GONE) {
			if (inAnim == null) {
				inAnim = AnimationUtils.loadAnimation(this,
						R.anim.left_in_anim);
				inAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Becoming visible at the start of the in-animation lets the slide be
						// seen.
						mNetErrorTV.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
			}
			mNetErrorTV.startAnimation(inAnim);
		} else if (ICESystem.getNetworkState() != -1 // 有网络
				&& mNetErrorTV.getVisibility() == View.VISIBLE) {
			if (outAnim == null) {
				outAnim = AnimationUtils.loadAnimation(this,
						R.anim.left_out_anim);
				outAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hiding at the end of the out-animation keeps the banner on screen while
						// it slides away.
						mNetErrorTV.setVisibility(View.GONE);
					}
				});
			}
			mNetErrorTV.startAnimation(outAnim);
		}
	}

	private class StartAnimationThread extends Thread {
		@Override
		public void run() {
			Timer timer = new Timer();
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(100000);
				}
			};
			timer.scheduleAtFixedRate(tt, 100, 100);
		}
	}

	private ImageView imgYbhJiantou, imgYbhJiantoul;

	/**
	 * Starts the same endless arrow motion on both the logged-in and the logged-out views.
	 */
	private void startAnimation() {
		jiantou(imgYbhJiantou);
		jiantou(imgYbhJiantoul);
	}

	/**
	 * 箭头左右循环移动
	 */
	private void jiantou(final ImageView img) {
		ICESystem.getScreenOrientation(1);
		// Moves the arrow from 0 to 20 dp to the right over 1000 ms. A repeat count of -1 is
		// Animation.INFINITE, so with the default restart mode the arrow jumps back and slides
		// again.
		Animation ta = new TranslateAnimation(0, ICESystem.onLengthDpToPx(this,
				(float) 20), 0, 0);
		ta.setDuration(1000);
		ta.setRepeatCount(-1);
		img.startAnimation(ta);
	}

	/**
	 * 智慧城市
	 */
	private void goSmartCity() {
		// getPackageInfo throws NameNotFoundException when this package is not installed, which
		// sends control to the download page below.
		String packageName = "com.telecom.smartcity";

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);

			resolveIntent.setPackage(pi.packageName);
			// Lists the package's ACTION_MAIN activities just to confirm it has a launchable
			// entry, and takes the first one.
			List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
					resolveIntent, 0);

			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				packageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent intent1 = new Intent();
				intent1.setAction(Intent.ACTION_MAIN);
				// The launch always targets a fixed activity class in that package, not the
				// resolved activity.
				ComponentName cn = new ComponentName(packageName,
						"com.telecom.smartcity.activity.common.JumpFromOtherActivity");
				intent1.setComponent(cn);
				startActivity(intent1);
			}

		} catch (PackageManager.NameNotFoundException e) {
			// 未安装时打开下载页
			e.printStackTrace();
			// When the package is missing, a VIEW intent opens the install page in whatever app
			// handles web links.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://m.wuhan.net.cn/install");
			intent.setData(content_url);
			startActivity(intent);
		}
	}
}
