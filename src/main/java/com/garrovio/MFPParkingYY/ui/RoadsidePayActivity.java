/*
 * Lets a user enter a four-digit roadside berth number (by keypad, by scanning, or prefilled from
 * the launching intent), pick a parking duration on a wheel, and see the fee before paying. Once
 * four digits are present, calcInParkingFee sends fixed coordinates, the berth number and minutes
 * to UserAssetsFunction, and its replies return through mHandler keyed by msg.what. The fee reply
 * enables the pay button. Pressing it checks the balance loaded at start, requests the user's
 * cars, and hands berth, car, seconds, fee and auto flag to RoadsideTimeActivity. The field size
 * counts entered digits and gates each fee request, while mark tracks whether the camera torch is
 * on across pause and resume.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.model.RoadsideMoneyModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.NumericWheelAdapter;
import com.garrovio.MFPParkingYY.widget.OnWheelChangedListener;
import com.garrovio.MFPParkingYY.widget.wheelview.OnWheelScrollListener;
import com.garrovio.MFPParkingYY.widget.PickDialog;
import com.garrovio.MFPParkingYY.widget.PickDialogListener;
import com.garrovio.MFPParkingYY.widget.wheelview.WheelView;
import com.garrovio.MFPParkingYY.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoadsidePayActivity extends BaseActivity implements
		View.OnClickListener {
	private BaseTitle titleUi;
	private WheelView wheel; // 停车时间

	private TextView tv_PPNO01; // 泊位编号01
	private TextView tv_PPNO02; // 泊位编号02
	private TextView tv_PPNO03; // 泊位编号03
	private TextView tv_PPNO04; // 泊位编号04
	private TextView tvParkTime; // 停车时间
	private TextView tvMoneyNeedKey; //消费金额
	private TextView tvMoneyNeedValue; // 需要的金额

	private TextView tvMoneyLeft; // 拥有的金额

	private ImageView imgLight; // 亮灯
	private ImageView imgDelete; // 退格键

	private TextView tvNum0;
	private TextView tvNum1;
	private TextView tvNum2;
	private TextView tvNum3;
	private TextView tvNum4;
	private TextView tvNum5;
	private TextView tvNum6;
	private TextView tvNum7;
	private TextView tvNum8;
	private TextView tvNum9;

	private LinearLayout ll_isAuto;
	private CheckBox cbIsAutoPay;
	private Button btnStartToPay;
	/**
	 * Fee from the last accepted fee reply, stored as a float string; it stays "0" until then, but
	 * the pay button is disabled until that reply arrives.
	 */
	private String selMoney = "0"; //选中的金额

	private SoundPool soundPool; // 音频播放池
	private Map<Integer, Integer> soundMap; // 音频播放文件集合
	/**
	 * Number of berth digits currently shown, 0 to 4; add and delete key off it to pick the box,
	 * and fee requests are only made when it is 4.
	 */
	private int size = 0;
	private Camera camera = null;
	private Parameters parameters = null;
	/**
	 * True while this activity holds the camera with the torch on; onPause releases the camera but
	 * leaves this set so onResume can turn the torch back on.
	 */
	private boolean mark;
	/**
	 * Balance filled by the balance reply; it stays 0 if the user is not logged in or the reply
	 * never comes, so any positive fee would lead to the recharge dialog.
	 */
	private float useableMoney = 0; //用户可用于消费的金额

	/**
	 * 调用扫描界面的请求码
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Coordinates as integer microdegree strings, set once by getLonAndLat and sent with each fee
	 * request.
	 */
	private String Longitude = "";
	private String Latitude = "";
	private String region_name = "";
	/**
	 * Copied from the launching intent and passed on unchanged to RoadsideTimeActivity; "1" also
	 * makes initData prefill and lock the berth number.
	 */
	private String continued_buy;

	@Override
	public void setICEContentView(Activity act) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_roadside_pay);
		super.setICEContentView(act);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (mark) {
				camera = Camera.open();
				parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		try {
			if (mark) {
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		titleUi.setInitialization();
		tv_PPNO01 = (TextView) findViewById(R.id.tv_PPNO01);
		tv_PPNO02 = (TextView) findViewById(R.id.tv_PPNO02);
		tv_PPNO03 = (TextView) findViewById(R.id.tv_PPNO03);
		tv_PPNO04 = (TextView) findViewById(R.id.tv_PPNO04);
		tvParkTime = (TextView) findViewById(R.id.tvParkTime);
		imgLight = (ImageView) findViewById(R.id.imgLight);
		imgDelete = (ImageView) findViewById(R.id.imgDelete);

		tvNum0 = (TextView) findViewById(R.id.tvNum0);
		tvNum1 = (TextView) findViewById(R.id.tvNum1);
		tvNum2 = (TextView) findViewById(R.id.tvNum2);
		tvNum3 = (TextView) findViewById(R.id.tvNum3);
		tvNum4 = (TextView) findViewById(R.id.tvNum4);
		tvNum5 = (TextView) findViewById(R.id.tvNum5);
		tvNum6 = (TextView) findViewById(R.id.tvNum6);
		tvNum7 = (TextView) findViewById(R.id.tvNum7);
		tvNum8 = (TextView) findViewById(R.id.tvNum8);
		tvNum9 = (TextView) findViewById(R.id.tvNum9);

		cbIsAutoPay = (CheckBox) findViewById(R.id.cbIsAutoPay);
		btnStartToPay = (Button) findViewById(R.id.btnStartToPay);
		tvMoneyNeedValue = (TextView) findViewById(R.id.tvMoneyWeNeed);
		tvMoneyLeft = (TextView) findViewById(R.id.tvMoneyWeHave);
		ll_isAuto = (LinearLayout) findViewById(R.id.ll_isAuto);
		tvMoneyNeedKey = (TextView) findViewById(R.id.tv_xiaofeijine);
		wheel = (WheelView) findViewById(R.id.wv_wheelview1);

		// The wheel starts at index 0; the displayed hours are derived from the index in the
		// change listener, not read from the adapter.
		wheel.setAdapter(new NumericWheelAdapter(1.0, 24.0));
		wheel.setCurrentItem(0);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());

		// The tick sound is stored under key 1 and replayed on every wheel change; load is
		// asynchronous, so early plays may be silent.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		soundMap.put(1, soundPool.load(this, R.raw.sound_dada, 1));
	}

	private void initListeners() {
		imgLight.setOnClickListener(this);
		imgDelete.setOnClickListener(this);
		ll_isAuto.setOnClickListener(this);
		btnStartToPay.setOnClickListener(this);

		tvNum0.setOnClickListener(this);
		tvNum1.setOnClickListener(this);
		tvNum2.setOnClickListener(this);
		tvNum3.setOnClickListener(this);
		tvNum4.setOnClickListener(this);
		tvNum5.setOnClickListener(this);
		tvNum6.setOnClickListener(this);
		tvNum7.setOnClickListener(this);
		tvNum8.setOnClickListener(this);
		tvNum9.setOnClickListener(this);

		// If the torch is on, the camera is switched off and released and flightMark=true goes to
		// the scanner; mark stays true, so onResume reopens the torch after returning.
		titleUi.getBtnFunction().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(RoadsidePayActivity.this,
								MipcaActivityCapture.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (mark) {
							try {
								parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
								camera.setParameters(parameters);
								camera.release();
								intent.putExtra("flightMark", mark);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						startActivityForResult(intent,
								SCANNIN_GREQUEST_CODE);
					}

				});

		// 滑动选值监听器
		wheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				soundPool.play(soundMap.get(1), 1, // 左声道音量
						1, // 右声道音量
						0, // 优先级，0为最低
						0, // 循环次数，-1为无限循环
						1);// 回放速度，0.5-2.0之间。1为正常速度

				// Index plus one becomes the hours text; index 2 gives 2 + 1 = 3, then "3.0",
				// which calcInParkingFee and fillCars later parse as a float.
				tvParkTime.setText(newValue + 1 + ".0");

			}
		});

		// 滑动完毕后监听器
		wheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// Waiting for the scroll to end avoids one fee request per tick; the button is
				// disabled first so the old fee can't be paid while the new one is pending.
				if (size == 4) {
					setButtonUnable();
					calcInParkingFee();
				}

			}
		});
	}

	private void initData() {
		titleUi.getTxtTitle().setText("路边停车");
		titleUi.getBtnFunction().setText("扫一扫");
		titleUi.getBtnFunction().setTextColor(
				getResources().getColor(R.color.btn_orange));

		setButtonUnable();
		getLonAndLat();


		// A value of "1" means the berth comes from the intent extra "no" rather than from the
		// user.
		continued_buy=getIntent().getStringExtra("continued_buy");

		if("1".equals(continued_buy)){
			String result = getIntent().getStringExtra("no");


			// Only an exact four-character value is accepted; anything else shows the scan-error
			// toast and leaves the boxes empty with size 0.
			if (!TextUtils.isEmpty(result) && result.length() == 4) {
				size = 4;
				tv_PPNO01.setText(result.substring(0, 1));
				tv_PPNO02.setText(result.substring(1, 2));
				tv_PPNO03.setText(result.substring(2, 3));
				tv_PPNO04.setText(result.substring(3, 4));

				tv_PPNO01.setBackgroundColor(Color.parseColor("#fffcf7"));
				tv_PPNO02.setBackgroundColor(Color.parseColor("#fffcf7"));
				tv_PPNO03.setBackgroundColor(Color.parseColor("#fffcf7"));
				tv_PPNO04.setBackgroundColor(Color.parseColor("#fffcf7"));
				showPrompt("加载中...");
				calcInParkingFee();

				// Keypad and backspace are disabled so the prefilled berth number cannot be edited
				// on this screen.
				tvNum0.setEnabled(false);
				tvNum1.setEnabled(false);
				tvNum2.setEnabled(false);
				tvNum3.setEnabled(false);
				tvNum4.setEnabled(false);
				tvNum5.setEnabled(false);
				tvNum6.setEnabled(false);
				tvNum7.setEnabled(false);
				tvNum8.setEnabled(false);
				tvNum9.setEnabled(false);
				imgDelete.setEnabled(false);
			} else {
				Toast.makeText(RoadsidePayActivity.this, "泊位号扫描错误",
						Toast.LENGTH_SHORT).show();
			}
		}



		// The balance is only queried for a logged-in user. The pay path also checks
		// MyApplication.user before reading it.
		if (MyApplication.user != null) {
			showPrompt("加载中...");
			UserAssetsFunction.queryAssetsCollect(MyApplication.user
					.getMemberId() + "", "0", "0", mHandler);
		}
	}

	/**
	 * Joins the four boxes; with fewer digits entered the result is simply shorter, so callers
	 * only use it once size is 4.
	 */
	private String getParkPlaceNumber() {
		return tv_PPNO01.getText().toString() + tv_PPNO02.getText().toString()
				+ tv_PPNO03.getText().toString()
				+ tv_PPNO04.getText().toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a successful scan the old number is cleared and the button disabled before parsing,
		// so a bad scan leaves an empty berth rather than the previous one.
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				tv_PPNO01.setText("");
				tv_PPNO02.setText("");
				tv_PPNO03.setText("");
				tv_PPNO04.setText("");

				tv_PPNO01.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_PPNO02.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_PPNO03.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_PPNO04.setBackgroundColor(Color.parseColor("#ffffff"));
				size = 0;
				setButtonUnable();
				// 显示扫描到的内容
				String result = data.getExtras().getString("result");
				if (!TextUtils.isEmpty(result) && result.length() == 4) {
					size = 4;
					tv_PPNO01.setText(result.substring(0, 1));
					tv_PPNO02.setText(result.substring(1, 2));
					tv_PPNO03.setText(result.substring(2, 3));
					tv_PPNO04.setText(result.substring(3, 4));

					tv_PPNO01.setBackgroundColor(Color.parseColor("#fffcf7"));
					tv_PPNO02.setBackgroundColor(Color.parseColor("#fffcf7"));
					tv_PPNO03.setBackgroundColor(Color.parseColor("#fffcf7"));
					tv_PPNO04.setBackgroundColor(Color.parseColor("#fffcf7"));
					showPrompt("加载中...");
					calcInParkingFee();

				} else {
					Toast.makeText(RoadsidePayActivity.this, "泊位号扫描错误",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// All keypad, torch, backspace, auto-pay row and pay button clicks arrive here.
		switch (v.getId()) {
		case R.id.tvNum1:
			addParkPlaceNumber("1");
			break;
		case R.id.tvNum2:
			addParkPlaceNumber("2");
			break;
		case R.id.tvNum3:
			addParkPlaceNumber("3");
			break;
		case R.id.tvNum4:
			addParkPlaceNumber("4");
			break;
		case R.id.tvNum5:
			addParkPlaceNumber("5");
			break;
		case R.id.tvNum6:
			addParkPlaceNumber("6");
			break;
		case R.id.tvNum7:
			addParkPlaceNumber("7");
			break;
		case R.id.tvNum8:
			addParkPlaceNumber("8");
			break;
		case R.id.tvNum9:
			addParkPlaceNumber("9");
			break;
		case R.id.imgLight:
			// Toggles the torch; if opening or setting the camera throws, a toast is shown and
			// mark keeps its previous value.
			try {
				if (mark) {
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
					camera.release();
					mark = false;
				} else {
					camera = Camera.open();
					parameters = camera.getParameters();
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					mark = true;
				}
			} catch (Exception e) {
				Toast.makeText(this, "手电筒不可用", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.tvNum0:
			addParkPlaceNumber("0");
			break;
		case R.id.imgDelete:
			delParkPlaceNumber();
			break;
		case R.id.ll_isAuto:
			cbIsAutoPay.toggle();
			break;
		case R.id.btnStartToPay:

			if (MyApplication.user == null) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else if (useableMoney>=Float.valueOf(selMoney)) {
				showPrompt("加载中...");
				// The car-list reply (3001) continues the payment in fillCars.
				UserAssetsFunction.queryCarInfos(MyApplication.user.getMemberId(),
						mHandler);
			} else {
				hidePrompt();
				new AlertDialog(this)
						.builder()
						.setMsg("\n余额不足，是否去充值？\n")
						.setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										RoadsidePayActivity.this,
										AccountRechargeActivity.class);
								RoadsidePayActivity.this.startActivity(intent);

							}
						}).setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						}).show();
			}
			break;
		default:
			break;

		}
	}

	private void getLonAndLat() {
		// The location object is overwritten with fixed per-city coordinates, then each degree
		// value is multiplied by 1E6 and truncated to int; for example 29.5 would become
		// "29500000".
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		String city = Tool.city;

		// 按城市使用固定坐标（微度）
		if ("岳阳市".equals(Tool.city) ) {
			loc.setLatitude( 29.3571532155);
			loc.setLongitude( 113.1292166513);
			Longitude = (int) (loc.getLongitude() * 1E6) + "";
			Latitude = (int) (loc.getLatitude() * 1E6) + "";
		} else {
		loc.setLatitude(38.024096);
		loc.setLongitude(114.471778);
		Longitude = (int) (loc.getLongitude() * 1E6) + "";
		Latitude = (int) (loc.getLatitude() * 1E6) + "";
	}
	}

	private void delParkPlaceNumber() {
		// Clears the last filled box and decrements size; at 0 nothing happens, and only removing
		// the fourth digit disables payment, because only then can a fee have been shown.
		switch (size) {
		case 0:
			break;
		case 1:
			tv_PPNO01.setText("");
			tv_PPNO01.setBackgroundColor(Color.parseColor("#ffffff"));
			size--;
			break;
		case 2:
			tv_PPNO02.setText("");
			tv_PPNO02.setBackgroundColor(Color.parseColor("#ffffff"));
			size--;
			break;
		case 3:
			tv_PPNO03.setText("");
			tv_PPNO03.setBackgroundColor(Color.parseColor("#ffffff"));
			size--;
			break;
		case 4:
			tv_PPNO04.setText("");
			tv_PPNO04.setBackgroundColor(Color.parseColor("#ffffff"));
			size--;
			setButtonUnable();
			break;
		default:
			break;
		}
	}

	private void addParkPlaceNumber(String clickStr) {
		// Fills the next empty box; once size is 4 further digits are ignored, and the fourth
		// digit immediately triggers a fee request.
		switch (size) {
		case 0:
			tv_PPNO01.setText(clickStr);
			tv_PPNO01.setBackgroundColor(Color.parseColor("#fffcf7"));
			size++;
			break;
		case 1:
			tv_PPNO02.setText(clickStr);
			tv_PPNO02.setBackgroundColor(Color.parseColor("#fffcf7"));
			size++;
			break;
		case 2:
			tv_PPNO03.setText(clickStr);
			tv_PPNO03.setBackgroundColor(Color.parseColor("#fffcf7"));
			size++;
			break;
		case 3:
			tv_PPNO04.setText(clickStr);
			tv_PPNO04.setBackgroundColor(Color.parseColor("#fffcf7"));
			size++;
			calcInParkingFee();
			break;
		default:
			break;
		}
	}

	private void calcInParkingFee() {
		// Duration is sent in minutes: tvParkTime "3.0" gives 60 * 3.0 = 180.0, sent as "180.0".
		UserAssetsFunction.calcInParkingFee(Longitude,
				Latitude, getParkPlaceNumber(), 60 * Float.valueOf(tvParkTime
						.getText().toString()) + "", mHandler);
	}


	/**
	 * Only enables the button; the fee labels are made visible by the fee reply itself.
	 */
	private void setButtonAble() {
		btnStartToPay.setEnabled(true);

	}

	/**
	 * Also hides the fee labels so no stale amount stays on screen while the button is disabled.
	 */
	private void setButtonUnable() {
		btnStartToPay.setEnabled(false);
		tvMoneyNeedKey.setVisibility(View.GONE);
		tvMoneyNeedValue.setVisibility(View.GONE);
	}

	/**
	 * Receives the replies of the UserAssetsFunction calls; 0, 1 and 2 are error cases that close
	 * the prompt and show a toast, 1 using the message text as given.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hidePrompt();
				Toast.makeText(
						RoadsidePayActivity.this,
						MyApplication.getContext().getResources()
						.getString(R.string.text_service_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				hidePrompt();
				final String error = (String) msg.obj;
				Toast.makeText(RoadsidePayActivity.this, error,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				hidePrompt();
				Toast.makeText(RoadsidePayActivity.this, "网络超时",
						Toast.LENGTH_SHORT).show();
				break;
			case 3001:
				hidePrompt();
				List<CarModel> carmodels = (List<CarModel>) msg.obj;
				fillCars(carmodels);
				break;

			case 4008:
				hidePrompt();
				// A fee reply that arrives after a digit was deleted is dropped, so the button
				// stays disabled for an incomplete berth number.
				if (size != 4) {
					break;
				}
				RoadsideMoneyModel rm = (RoadsideMoneyModel) msg.obj;
				// Parsing then reformatting normalises the amount, e.g. "5" becomes "5.0", so the
				// later balance comparison parses a consistent value.
				selMoney = String.valueOf(Float.valueOf(rm.getAmt()));
				region_name = rm.getRegionName();
				setButtonAble();
				tvMoneyNeedValue.setText(Tool.onDigitalFormat(Float.valueOf(rm
						.getAmt()))
						+ "元");

				tvMoneyNeedKey.setVisibility(View.VISIBLE);
				tvMoneyNeedValue.setVisibility(View.VISIBLE);
				break;
			case 1314:
				hidePrompt();
				Mybalance mm = (Mybalance) msg.obj;
				if (mm != null) {
					// Only a non-null balance object updates the usable amount; otherwise the
					// previous value remains.
					useableMoney = Float.valueOf(mm.getFundavl());
					tvMoneyLeft.setText(Tool.onDigitalFormat(useableMoney)
							+ "元");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds the list of plate numbers; with no cars it stops after a toast, with one car it goes
	 * straight on, and with several it asks the user to pick.
	 */
	private void fillCars(List<CarModel> cars) {
		final List<String> list = new ArrayList<String>();
		if (cars != null && cars.size() > 0) {
			Iterator<CarModel> iterator = cars.iterator();
			while (iterator.hasNext()) {
				CarModel carModel = iterator.next();
				list.add(carModel.getCarno());
			}
		} else {
			Toast.makeText(getApplicationContext(), "当前车辆列表为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (list != null && list.size() == 1) {
			Intent intent = new Intent(RoadsidePayActivity.this,
					RoadsideTimeActivity.class);
			// Duration is passed in seconds as a float: "3.0" hours gives 3600 * 3.0 = 10800.0.
			intent.putExtra("time_sum", 3600*Float.valueOf(tvParkTime.getText().toString()));
			// A checked auto-pay box is sent as "0" and an unchecked one as "1".
			String auto = cbIsAutoPay.isChecked() ? "0" : "1";
			intent.putExtra("auto", auto);
			intent.putExtra("no", getParkPlaceNumber());
			intent.putExtra("carno", list.get(0));
			intent.putExtra("money_pay", selMoney);
			intent.putExtra("fromwhich", "0");
			intent.putExtra("region_name", region_name);
			intent.putExtra("continued_buy",continued_buy);

			startActivity(intent);
			// This screen is closed so going back from the next screen does not return to a
			// half-finished payment.
			finish();
			return;
		}
		PickDialog pickDialog = new PickDialog(this, "请选择当前使用车辆",
				new PickDialogListener() {

					@Override
					public void onRightBtnClick() {

					}

					@Override
					public void onListItemLongClick(int position, String string) {

					}

					@Override
					public void onListItemClick(int position, String string) {
						Intent intent = new Intent(RoadsidePayActivity.this,
								RoadsideTimeActivity.class);
						intent.putExtra("time_sum", 3600*Float.valueOf(tvParkTime.getText()
								.toString()));

						String auto = cbIsAutoPay.isChecked() ? "0" : "1";
						intent.putExtra("auto", auto);
						intent.putExtra("no", getParkPlaceNumber());
						intent.putExtra("carno", list.get(position));
						intent.putExtra("money_pay", selMoney);
						intent.putExtra("fromwhich", "0");
						intent.putExtra("region_name", region_name);
						intent.putExtra("continued_buy", continued_buy);
						startActivity(intent);
						RoadsidePayActivity.this.finish();

					}

					@Override
					public void onLeftBtnClick() {

					}

					@Override
					public void onCancel() {

					}
				});
		// The dialog is shown before its list is filled, and the chosen position indexes the same
		// list of plates.
		pickDialog.show();
		pickDialog.initListViewData(list);
	}
}
