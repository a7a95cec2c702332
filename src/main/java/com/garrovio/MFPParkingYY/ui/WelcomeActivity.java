/*
 * Shows a splash screen that starts the push, share and speech services, then either logs in with
 * stored credentials or moves on after one second. Because onCreate sets the current version to 1,
 * it starts location first, and the location callback calls autoLogin; any other version calls
 * autoLogin right away. A login chains through mHandler: 1002 stores the user and asks for
 * personal info, 1003 asks for car info, and 3001 stores the cars and opens MainActivity. With no
 * stored credentials, or on login codes 0, 1 or 2, StartAnimationThread posts TAG_START_ANIMATION,
 * which opens GuideActivity for a new version code and MainActivity otherwise.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.ice.util.ICEPreferences;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.function.UserBaseFunction;
import com.garrovio.MFPParkingYY.function.umeng.SingleSignOnFounction;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.push.JPushFunction;
import com.garrovio.MFPParkingYY.libs.tts.IflytekTTSFunction;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.util.List;

/**
 * 欢迎页类
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * Differs from every other code handled by mHandler, so the switch can tell it apart.
	 */
	private static final int TAG_START_ANIMATION = 100;

	private ImageView mWelcomeIV;
	
	private ICEPreferences preferences;
	private UserAssetsFunction userAssetsFunction = new UserAssetsFunction();

	// 记录版本
	private int guideVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initialization and findViews, which both branch on it.
		MyApplication.setCurVersion(1);
		this.initialization();
	}

	@Override
	public void setICEContentView(Activity activity) {
		this.setLayoutId(R.layout.activity_welcome);
		super.setICEContentView(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initialization() {
		this.findViews();
		this.setOnListener();

		preferences = new ICEPreferences();
		SingleSignOnFounction.getInstance().umengRegister(this); // SDK 推送分享功能
		JPushFunction.getInstance().initialization(); // 初始化推送服务
		IflytekTTSFunction.getInstance(); // 初始化语音合成库
		// With version 1, login waits for the location callback registered in setOnListener.
		if (MyApplication.getCurVersion() == 1) {
			LocationFunction.getInstance().startLocation(-1, 10);
		} else {
			autoLogin();
		}
		
	}

	private void findViews() {
		this.mWelcomeIV = (ImageView) this.findViewById(R.id.welcome_iv);
		if (MyApplication.getCurVersion() == 1) {
			this.mWelcomeIV.setImageResource(R.drawable.about);
		} else {
			this.mWelcomeIV.setImageResource(R.drawable.about);
		}
	}

	private void setOnListener() {
		// The listener calls autoLogin whenever LocationChanged is reported.
		LocationFunction.getInstance().setLocateListener(new LocateListener() {
			@Override
			public void LocationChanged(AMapLocation amapLocation) {
				autoLogin();
			}
		});

	}
	private void autoLogin() {
		preferences = new ICEPreferences();
		String username = preferences.getData("tag_login_name", "");
		String password = preferences.getData("tag_login_password", "");

		// Login is tried only when both the stored name and the stored password are non-empty;
		// otherwise the timed move to the next screen starts.
		if (!"".equals(username) && !"".equals(password)) {
			UserBaseFunction.login(username, password,
					JPushFunction.getInstance().getRegistrationID(), mHandler);
			Log.d("WelcomeActivity", "regId=: " + JPushFunction.getInstance().getRegistrationID() );
		} else {
			StartAnimationThread saThread = new StartAnimationThread();
			saThread.start();
		}
	}
	/**
	 * The one-second sleep runs off the main thread, and the message is then handled by mHandler
	 * on the thread that created it.
	 */
	private class StartAnimationThread extends Thread { // 1秒后发送启动跳转消息

		@Override
		public void run() {

			try {
				sleep(1000);
				mHandler.sendEmptyMessage(TAG_START_ANIMATION);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	private Handler mHandler = new Handler() {

		// A single thread instance held by the handler and started by codes 0, 1 and 2.
		com.garrovio.MFPParkingYY.ui.WelcomeActivity.StartAnimationThread saThread = new StartAnimationThread();
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				saThread.start();
				break;
			case 1:
				// Clears the saved password so the next launch skips auto-login, and marks the
				// user as logged out.
				preferences.setData("tag_login_password", "");
				preferences.saveData();
				MyApplication.is_login = false;
				saThread.start();
				break;
			case 2:
				saThread.start();
				break;
				
			case 1002: // 保存用户信息并查询个人信息
				WelcomeActivity.this.hidePrompt();
				UserModel userInfoModel = (UserModel) msg.obj;
				// The model is stored globally before the queries below read its member id.
				MyApplication.user = userInfoModel;
				Tool.getMessageNumber();
				new UserBaseFunction().queryPersonalInfo(
						MyApplication.user.getMemberId(), mHandler);
				break;
			case 1003: {// 查询车辆信息
				UserAssetsFunction.queryCarInfos(MyApplication.user.getMemberId(), mHandler );
				break;
			}
			case 3001: {// 返回车辆信息
				List<CarModel> List = (List<CarModel>) msg.obj;
				// Hands the car list to Tool, then finishes the welcome screen so it leaves the
				// back stack.
				Tool.setCarInfoShow(List);
				Intent intent = new Intent( WelcomeActivity.this, MainActivity.class );
				startActivity(intent);
				WelcomeActivity.this.finish();
				break;
			}
			case TAG_START_ANIMATION:
				
				ICEPreferences guide_preferences = new ICEPreferences();

				// 记录数据中的版本记录
				guideVersion = guide_preferences.getData("guide_version",
						-1);

				Intent itIntent ;
				// -1 means no version was stored yet; otherwise, for example, stored 5 with
				// current 6 shows the guide and stores 6, so the guide appears once per version
				// code.
				if ( guideVersion == -1 || guideVersion != MyApplication.getVersionCode() ) {
					guide_preferences.setData("guide_version",
							MyApplication.getVersionCode());
					guide_preferences.saveData(); // 保存信息
					itIntent = new Intent( WelcomeActivity.this , GuideActivity.class);  
				} else {
					// 直接启动主页
					itIntent = new Intent( WelcomeActivity.this , MainActivity.class);  
				}
				startActivity(itIntent);
				// Fades between the splash and the next screen instead of using the default
				// transition.
				WelcomeActivity.this.overridePendingTransition(R.anim.alpha_in,
						R.anim.alpha_out);
				WelcomeActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
