/*
 * Lets the user set when a shared parking seat is offered for rent: either once, between two
 * month-day-time points, or repeatedly on chosen weekdays between two clock times. The intent
 * supplies a mode tag and a ShortShareModel for the seat. In mode 0 the current settings are
 * fetched from the server and loaded into the views, and a "stop renting" action is shown. Clicks
 * open DatePickerFragment dialogs whose callbacks write formatted text back into the text views,
 * so those views hold the working state. On confirm, that text is converted back into server
 * formats and sent either as a new share or as a change to the existing one, and success closes
 * the screen.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.AuthenIdModel;
import com.garrovio.MFPParkingYY.model.ShortShareInfoModel;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 车位出租时间设置
 */
public class WaitRentActivity extends BaseActivity implements View.OnClickListener, DatePickerFragment.OnSelectedListener{
    private final static String TAG  = "WaitRentActivity";
	/**
	 * Intent extra key for mTag; when the extra is absent mTag becomes -1, which matches neither
	 * branch in initViewData, so the title and the stop-renting button are left as the layout
	 * defines them.
	 */
	public final static String SEAT_SETING_TAG = "seat_seting_tag";
	/**
	 * Intent extra key for the parcelable seat model; initViewData reads its name and code without
	 * a null check, so callers are expected to supply it.
	 */
	public final static String SHARE_MODEL = "share_model";

	private TextView mParkName;
	private TextView mParkCode;
	private TextView mRentStyle;// 出租方式
	private TextView mRentTime;// 周期日期设置
	private TextView mStartTime, mEndTime;
	private TextView mNoRent;
	private Button mSureBtn;
	private LinearLayout mDaysContainer; // 重复定义周期按钮

	private int mTag; // 出租或是编辑 0 -- 出租； 1 -- 编辑
	private BaseTitle mTitle;
	/**
	 * Weekday numbers 1 to 7 joined by commas, e.g. "1,3,5", built by getDaysInt; input with no
	 * recognised day names leaves the previous value in place.
	 */
	private String mSelectedDays; // 选定日期

	/**
	 * Main-thread handler used only to delay pushing the chosen days into a freshly shown picker.
	 */
	private Handler mHandler = new Handler();
	
	private ShortShareModel model;
	
	@Override
    protected void setContentView() {
		// Both extras are read here so initViewData can rely on them.
		mTag = getIntent().getIntExtra(SEAT_SETING_TAG, -1);
		model = (ShortShareModel) getIntent().getParcelableExtra(SHARE_MODEL);
		
		mTitle = new BaseTitle(this, true);

		setLayoutId(R.layout.activity_wait_rent);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		mTitle.setInitialization();

		mParkName = (TextView) findViewById(R.id.tv_location);
		mParkCode = (TextView) findViewById(R.id.park_code);
		mRentStyle = (TextView) findViewById(R.id.rent_type);
		mRentTime = (TextView) findViewById(R.id.park_rent_time);
		mStartTime = (TextView) findViewById(R.id.rent_start_time);
		mEndTime = (TextView) findViewById(R.id.rent_end_time);
		mNoRent = (TextView) findViewById(R.id.not_rent);
		mSureBtn = (Button) findViewById(R.id.sure_btn);
		mDaysContainer = (LinearLayout) findViewById(R.id.rent_time_container);

		initViewData();
	}

	/**
	 * Mode 0 shows the stop-renting action and loads saved settings from the server; mode 1 hides
	 * it and starts from whatever text the layout provides.
	 */
	private void initViewData() {
		if(mTag == 0) {
			mNoRent.setVisibility(View.VISIBLE);
			mTitle.getTxtTitle().setText("待租用");
			
			queryShortShareInfo();
		}
		else if(mTag == 1) {
			mNoRent.setVisibility(View.GONE);
			mTitle.getTxtTitle().setText("车位租用时间");
		}
		
		mParkName.setText(model.getPark_name());
		mParkCode.setText(model.getSeat_share_code());
		
		mSureBtn.setOnClickListener(this);
		mStartTime.setOnClickListener(this);
		mRentStyle.setOnClickListener(this);
		mRentTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		mNoRent.setOnClickListener(this);

		// Sets the weekday row from the initial rent-style label; updateUI calls this again once
		// server data replaces the label.
		showOrHideDaysContainer();
	}

	@Override
	protected void onEventMain(AllEvents event) {

	}

	/**
	 * The delayed runnable in onClick reads this field rather than a local, so it acts on
	 * whichever picker the field holds when it runs.
	 */
	DatePickerFragment fragment;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rent_type:
			fragment = new DatePickerFragment();
			fragment.show(getSupportFragmentManager(), String.valueOf(3));
			fragment.setmListener(this);
			break;
		case R.id.park_rent_time:
			fragment = new DatePickerFragment();
			fragment.show(getSupportFragmentManager(), String.valueOf(4));
			fragment.setmListener(this);
			// setDays runs 100 ms after show(); before that, the runnable re-derives mSelectedDays
			// from the shown text, e.g. "周一,周三" becomes "1,3".
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getDaysInt(mRentTime.getText().toString());
					fragment.setDays(mSelectedDays);
				}
			}, 100);

			break;
		case R.id.rent_start_time:
			fragment = new DatePickerFragment();
			// In one-time mode the wheels start at the day, hour and half-hour indices parsed from
			// the current text; in repeat mode the day wheel is fixed at 0 because the text holds
			// only a time.
			if (!getRentStyle()) {
				fragment.setCurrentItem(getCurrentIndex(mStartTime, 0),
						getCurrentIndex(mStartTime, 1),
						getCurrentIndex(mStartTime, 2));
				fragment.show(getSupportFragmentManager(), String.valueOf(1));
			} else {
				fragment.setCurrentItem(0, getCurrentIndex(mStartTime, 1),
						getCurrentIndex(mStartTime, 2));
				fragment.show(getSupportFragmentManager(), String.valueOf(2));
			}

			fragment.setmListener(this);
			// what 1 makes onSelectedListener write into mStartTime; the end-time branch below
			// uses 2 for mEndTime.
			fragment.setWhat(1);
			break;
		case R.id.rent_end_time:
			fragment = new DatePickerFragment();
			if (!getRentStyle()) {
				fragment.setCurrentItem(getCurrentIndex(mEndTime, 0),
						getCurrentIndex(mEndTime, 1),
						getCurrentIndex(mEndTime, 2));
				fragment.show(getSupportFragmentManager(), String.valueOf(1));
			} else {
				fragment.setCurrentItem(0, getCurrentIndex(mEndTime, 1),
						getCurrentIndex(mEndTime, 2));
				fragment.show(getSupportFragmentManager(), String.valueOf(2));
			}

			fragment.setmListener(this);
			fragment.setWhat(2);
			break;
		case R.id.not_rent:
			notRent();
			break;
		case R.id.sure_btn:
			// 提交
			if("0".equals(model.getId())){
				pubParkShareSeatInfo();
			}else{
				issueParkShareSeatInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * layoutStyle 1 writes date plus time, 2 writes time only, and 3 switches the rent style;
	 * "what" picks the start or end view for styles 1 and 2.
	 */
	@Override
	public void onSelectedListener(int layoutStyle, String monthAndDay,
			int hour, int min, int what) {
		switch (layoutStyle) {
		case 1:
			TextView showView;
			if (what == 1)
				showView = mStartTime;
			else
				showView = mEndTime;

			// Hours below 10 get a leading zero, and any non-zero minute is shown as 30, so only
			// :00 and :30 appear; e.g. hour 9, min 15 gives monthAndDay followed by "09:30".
			if (min == 0 && hour >= 10)
				showView.setText(new StringBuilder().append(monthAndDay)
						.append(hour).append(":00"));
			else if (hour < 10 && min != 0)
				showView.setText(new StringBuilder().append(monthAndDay)
						.append("0").append(hour).append(":30"));
			else if (hour < 10 && min == 0)
				showView.setText(new StringBuilder().append(monthAndDay)
						.append("0").append(hour).append(":00"));
			else
				showView.setText(new StringBuilder().append(monthAndDay)
						.append(hour).append(":30"));
			break;
		case 2:
			if (what == 1)
				showView = mStartTime;
			else
				showView = mEndTime;

			// Same rules without the date part: hour 14, min 0 gives "14:00"; hour 7, min 30 gives
			// "07:30".
			if (min == 0 && hour >= 10)
				showView.setText(new StringBuilder().append(hour).append(":00"));
			else if (hour < 10 && min != 0)
				showView.setText("0" + hour + ":30");
			else if (hour < 10 && min == 0)
				showView.setText("0" + hour + ":00");
			else if (hour >= 10 && min != 0)
				showView.setText(new StringBuilder().append(hour).append(":30"));
			else
				showView.setText(new StringBuilder().append(hour).append(":00"));
			break;
		case 3:
			// Here min selects the mode: 0 means repeat, anything else one-time. The times and
			// days are cleared because one mode's text is not parseable in the other by
			// getShareTime and getCurrentIndex.
			if (min == 0)
				mRentStyle.setText("重复");
			else
				mRentStyle.setText("只租一次");
			mStartTime.setText("");
			mEndTime.setText("");
			mRentTime.setText("");
			showOrHideDaysContainer();
			break;
		}
	}

	/**
	 * Repeat mode is decided purely by the label text equalling "重复".
	 */
	private boolean getRentStyle() {
		return mRentStyle.getText().toString().equals("重复") ? true : false;
	}

	/**
	 * Server share_type code: "2" for repeat, "1" for one-time, the same values updateUI reads
	 * back.
	 */
	private String getRentStyleInt() {
		return getRentStyle() ? "2" : "1";
	}

	private void showOrHideDaysContainer() {
		if (getRentStyle())
			mDaysContainer.setVisibility(View.VISIBLE);
		else
			mDaysContainer.setVisibility(View.GONE);
	}

	@Override
	public void onSelectedDay(String days) {
		// An empty selection clears both the shown days and mSelectedDays, so a later confirm
		// sends an empty day list.
		if (TextUtils.isEmpty(days)){
			mRentTime.setText("");
			mSelectedDays = "";
		}

		else {
			// The final character is cut off before display, e.g. "周一,周三," shows as "周一,周三"; a
			// one-character string is not displayed but is still parsed.
			if (days.length()>1)
				mRentTime.setText(days.substring(0, days.length() - 1));
			getDaysInt(days);
		}
	}

	// 获取选定周期，传递给网络接口
	private void getDaysInt(String days) {
		String[] ss;
		if (TextUtils.isEmpty(days))
			return;
		else {
			ss = days.split(",");
		}
		StringBuffer sb = new StringBuffer();
		for (String string : ss) {
			if (string.equals("周一"))
				sb.append("1,");
			if (string.equals("周二"))
				sb.append("2,");
			if (string.equals("周三"))
				sb.append("3,");
			if (string.equals("周四"))
				sb.append("4,");
			if (string.equals("周五"))
				sb.append("5,");
			if (string.equals("周六"))
				sb.append("6,");
			if (string.equals("周日"))
				sb.append("7,");
		}
		if (sb.length()>1)
			mSelectedDays = sb.toString().substring(0, sb.toString().length() - 1); // 去掉末尾的逗号
	}

	// 转换显示周期
	private String getDays(String days) {
		if (TextUtils.isEmpty(days) || days.equals("null"))
			return "";
		else if (days.equals("0"))
			return "周一,周二,周三,周四,周五,周六,周日"; // 全选

		String[] ss = days.split(",");
		StringBuffer sb = new StringBuffer();
		for (String string : ss) {
			if (string.equals("1"))
				sb.append("周一,");
			if (string.equals("2"))
				sb.append("周二,");
			if (string.equals("3"))
				sb.append("周三,");
			if (string.equals("4"))
				sb.append("周四,");
			if (string.equals("5"))
				sb.append("周五,");
			if (string.equals("6"))
				sb.append("周六,");
			if (string.equals("7"))
				sb.append("周日,");
		}
		if (sb.length() < 1)
			return "";
		else
			return sb.toString().substring(0, sb.toString().length() - 1);
	}

	// 不再出租
	private void notRent() {
		if(model == null)
			return;
		String id = model.getId();
		String share_state = "5";
		ShortShareFunction.ModiParkShareSeatInfo(WaitRentActivity.this, id, share_state,
				new RequestCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						if (result) {
							List<AuthenIdModel> models = (List<AuthenIdModel>) obj;
							if (models == null || models.size() < 1) {
								Toast.makeText(WaitRentActivity.this, "设置不在出租失败",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WaitRentActivity.this, "设置不在出租成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} else {
							Toast.makeText(WaitRentActivity.this, obj.toString(),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	// 修改已有的车位共享信息
	private void issueParkShareSeatInfo() {
		if(model == null)
			return;
		
		String id = model.getId();
		String share_type = getRentStyleInt();
		String share_day_array;
		if (getRentStyle()) {
			// Re-derives the day numbers from the displayed text so the request follows what the
			// user sees; one-time mode sends "0" as the day list instead.
			getDaysInt(mRentTime.getText().toString());
			share_day_array = mSelectedDays;
		} else {
			share_day_array = "0";
		}
		String start_time, end_time;
		if (!TextUtils.isEmpty(mStartTime.getText().toString().trim())) {
			start_time = getShareTime(mStartTime.getText().toString());
		} else {
			Toast.makeText(this, "请设置开始时间", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(mEndTime.getText().toString().trim())) {
			end_time = getShareTime(mEndTime.getText().toString());
		} else {
			Toast.makeText(this, "请设置结束时间", Toast.LENGTH_SHORT).show();
			return;
		}

		// getShareTime returns "" when parsing throws, which stops the request here.
		if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
			Toast.makeText(this, "设置时间失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ShortShareFunction.ModifyParkShareSeatInfo(WaitRentActivity.this, id,
				share_type, share_day_array, start_time, end_time,
				new RequestCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						if (result) {
							List<AuthenIdModel> models = (List<AuthenIdModel>) obj;
							if (models == null || models.size() < 1) {
								Toast.makeText(WaitRentActivity.this, "设置时间失败",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WaitRentActivity.this, "设置时间成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} else {
							Toast.makeText(WaitRentActivity.this, obj.toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 发布新的车位共享信息
	private void pubParkShareSeatInfo() {
		// Needs a logged-in user, whose phone and member id are sent with the seat's park and
		// share codes.
		if(model == null || Cache.getUser() == null)
			return;
		
		String park_code = model.getPark_code();
		String park_name = model.getPark_name();
		String seat_share_code = model.getSeat_share_code();
		String login_name = Cache.getUser().getPhone();
		String cust_id = Cache.getUser().getMemberId();
		String share_type = getRentStyleInt();
		String share_day_array;
		if (getRentStyle()) {
			getDaysInt(mRentTime.getText().toString());
			share_day_array = mSelectedDays;
		} else {
			share_day_array = "0";
		}
		String start_time, end_time;
		if (!TextUtils.isEmpty(mStartTime.getText().toString().trim())) {
			start_time = getShareTime(mStartTime.getText().toString());
		} else {
			Toast.makeText(this, "请设置开始时间", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(mEndTime.getText().toString().trim())) {
			end_time = getShareTime(mEndTime.getText().toString());
		} else {
			Toast.makeText(this, "请设置结束时间", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
			Toast.makeText(this, "设置时间失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ShortShareFunction.IssueParkShareSeatInfo(WaitRentActivity.this, park_code,
				park_name, seat_share_code, login_name, cust_id, share_type,
				share_day_array, start_time, end_time, new RequestCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						if (result) {
							List<AuthenIdModel> models = (List<AuthenIdModel>) obj;
							if (models == null || models.size() < 1) {
								Toast.makeText(WaitRentActivity.this, "设置时间失败",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WaitRentActivity.this, "设置时间成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} else {
							Toast.makeText(WaitRentActivity.this, obj.toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Repeat mode: "09:30" becomes "0930" plus "00", i.e. "093000". One-time mode: "05月06日09:30"
	 * loses the colon, 月 and 日 to give "05060930", and an odd length gets one leading zero
	 * ("5月06日0930" gives "05060930"). The current year and "00" are then added around it. Any
	 * exception, e.g. a missing 月 making indexOf return -1 for deleteCharAt, yields "".
	 */
	private String getShareTime(String time) {
		try {
			StringBuffer sb = new StringBuffer(time.replaceAll(":", "").trim());
			String timeString;
			if (getRentStyle())
				timeString = sb.append("00").toString();
			else {
				sb.deleteCharAt(sb.indexOf("月")).deleteCharAt(sb.indexOf("日"));
				timeString = sb.toString().trim();
				if (timeString.length() % 2 != 0)
					timeString = "0" + timeString;
				SimpleDateFormat format = new SimpleDateFormat("yyyy"); // 得到当前年
				ICEDate sdfDate1 = new ICEDate(format.format(new Date()), "yyyyMMddHHmm"); 
				Calendar c = sdfDate1.toCalendar();
				// The year prefix is read from the Calendar of an ICEDate built from the current
				// year text.
				timeString = c.get(Calendar.YEAR) + timeString + "00";
			}
			return timeString.trim();
		} catch (Exception e) {
		}
		return "";
	}

	// 查询短租信息接口
	private void queryShortShareInfo() {
		if(model == null)
			return;
		
		String start_time = "";
		String end_time = "";
		String start_id = "0";
		String page_num = "20";
		
		ShortShareFunction.QryParkShareSeatInfo(this, model.getPark_code(),
				model.getSeat_share_code(),
				start_time, end_time, start_id, page_num, new RequestCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						if (result) {
							List<ShortShareInfoModel> models = (List<ShortShareInfoModel>) obj;
							// A null list and an empty list both call updateUI(null), which only
							// resets mModel, so the views keep their layout text; a failed request
							// only shows a toast.
							if (models == null) {
								Toast.makeText(WaitRentActivity.this, "获取短租信息失败",
										Toast.LENGTH_SHORT).show();
								updateUI(null);
							} else {
								if (models.size() == 0) {
									Toast.makeText(WaitRentActivity.this, "短租信息还未设置",
											Toast.LENGTH_SHORT).show();
									updateUI(null);
								} else {
									ShortShareInfoModel model = models.get(0);
									updateUI(model);
								}
							}
						} else {// 失败
							Toast.makeText(WaitRentActivity.this, obj.toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	// 如果有数据，则更新UI
	private ShortShareInfoModel mModel;
	/**
	 * A null record changes nothing but mModel. Otherwise share_type "1" fills one-time dates, "2"
	 * fills repeat days and times, and any other type leaves the fields untouched.
	 */
	private void updateUI(ShortShareInfoModel model) {
		mModel = model;
		if (model != null) {
			if (model.getShare_type().equals("1")) {// 只租一次的
				mRentStyle.setText("只租一次");
				String date = model.getStart_time();
				// One-time times carry month at positions 4-5, day 6-7, hour 8-9 and minute 10-11,
				// shown as "MM月dd日HH:mm". Strings shorter than 12 fall back to today at 00:00.
				if (date.length() >= 12) {
					String month = date.substring(4, 6);
					String day = date.substring(6, 8);
					String hour = date.substring(8, 10);
					String min = date.substring(10, 12);
					mStartTime.setText(month + "月" + day + "日" + hour + ":" + min);
				} else {
					Calendar calendar = Calendar.getInstance();
					int mm = calendar.get(Calendar.MONTH) + 1;
					int dd = calendar.get(Calendar.DAY_OF_MONTH);
					mStartTime.setText(mm + "月" + dd + "日" + "00:00");
				}
				date = model.getEnd_time();
				if (date.length() >= 12) {
					String month = date.substring(4, 6);
					String day = date.substring(6, 8);
					String hour = date.substring(8, 10);
					String min = date.substring(10, 12);
					mEndTime.setText(month + "月" + day + "日" + hour + ":" + min);
				} else {
					Calendar calendar = Calendar.getInstance();
					int mm = calendar.get(Calendar.MONTH) + 1;
					int dd = calendar.get(Calendar.DAY_OF_MONTH);
					mEndTime.setText(mm + "月" + dd + "日" + "00:00");
				}
			} else if (model.getShare_type().equals("2")) {// 重复的
				mRentStyle.setText("重复");
				String date = model.getShare_day_array();
				mRentTime.setText(getDays(date));
				date = model.getStart_time();
				String hour, min;
				// Repeat times are parsed by length: six characters use the first four as hour and
				// minute ("093000" gives "09:30"); five use one hour digit and two minute digits
				// ("93000" gives "9:30"); four give hour "00"; "0" and any other length give
				// 00:00.
				if (date.length() == 5) {
					hour = date.substring(0, 1);
					min = date.substring(1, 3);
				} else if (date.equals("0")) {
					hour = "00";
					min = "00";
				} else if (date.length() == 4) {
					hour = "00";
					min = date.substring(0, 2);
				} else if (date.length() == 6){
					hour = date.substring(0, 2);
					min = date.substring(2, 4);
				}else{
					hour = "00";
					min = "00";
				}
				mStartTime.setText(hour + ":" + min);
				date = model.getEnd_time().trim();
				if (date.length() == 5) {
					hour = date.substring(0, 1);
					min = date.substring(1, 3);
				} else if (date.equals("0")) {
					hour = "00";
					min = "00";
				} else if (date.length() == 4) {
					hour = "00";
					min = date.substring(0, 2);
				} else if (date.length() == 6){
					hour = date.substring(0, 2);
					min = date.substring(2, 4);
				}else{
					hour = "00";
					min = "00";
				}
				mEndTime.setText(hour + ":" + min);
			}

			// 显示或者隐藏周选择
			showOrHideDaysContainer();
		}
	}

	/**
	 * Returns the starting wheel index for a picker: position 0 is the day offset from today, 1
	 * the hour, and 2 the half-hour slot (0 for :00, otherwise 1). Text that does not fit the
	 * current mode gives 0.
	 */
	private int getCurrentIndex(TextView v, int whichPosition) {
		if(mModel == null)
			return 0;
		
		String time = v.getText().toString();
		if (!getRentStyle()) {// 只租一次
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			if (time.contains("月") && time.contains("日")) {
				String dayTime = time.substring(time.indexOf("月") + 1, time.indexOf("日"));
				String hour = time.substring(time.indexOf("日") + 1, time.indexOf(":"));
				String min = time.substring(time.indexOf(":") + 1, time.length());
				int position = 0;
				if (whichPosition == 0) {
					// Only days of the month are compared: with today the 6th, "05月08日09:30" gives
					// day 2, hour 9, slot 1, while any day not after today gives 0.
					position = Integer.valueOf(dayTime) > day ? Integer.valueOf(dayTime) - day : 0;
				} else if (whichPosition == 1) {
					position = Integer.valueOf(hour);
				} else if (whichPosition == 2) {
					position = Integer.valueOf(min) == 0 ? 0 : 1;
				}
				return position;
			}
		} else {// 重复
			// Repeat-mode text such as "14:00" gives hour 14 and slot 0; position 0 is never set
			// here, so the day wheel stays at 0.
			if (time.contains(":") && !time.contains("月") && !time.contains("日")) {
				String[] times = time.split(":");
				int position = 0;
				if (whichPosition == 1) {
					position = Integer.valueOf(times[0]);
				} else if (whichPosition == 2) {
					position =  Integer.valueOf(times[1]) == 0 ? 0 : 1;
				}
				return position;
			} else
				return 0;
		}
		return 0;
	}

}
