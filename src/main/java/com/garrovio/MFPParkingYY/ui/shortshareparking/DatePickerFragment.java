/*
 * Bottom-anchored dialog for picking a day, hour and minute on wheels, or a set of weekdays on
 * checkboxes. The tag given when the fragment is shown is parsed as a LayoutStyle number and
 * decides which widgets stay visible. Scroll listeners keep the chosen day text, hour index and
 * minute index in fields. The confirm button hands these, or the weekday string, to the registered
 * OnSelectedListener and dismisses; cancel only dismisses. Callers set presets, the listener and
 * what before showing; setDays works only once the dialog exists.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.wheelview.OnWheelScrollListener;
import com.garrovio.MFPParkingYY.widget.wheelview.WheelView;
import com.garrovio.MFPParkingYY.widget.wheelview.adapter.WaitRentNumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间刻度选择器Fragment
 */
public class DatePickerFragment extends DialogFragment implements
		CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "DatePickerFragment";

	/**
	 * Values the fragment tag must hold as a decimal string; parserTag converts the tag to one of
	 * these.
	 */
	public interface LayoutStyle {
		/** {@value} 日时分样式 */
		int DAY_HOUR_MIN_STYLE = 1;
		/** {@value} 时分样式 */
		int HOUR_MIN_STYLE = 2;
		/** {@value} 分钟样式 */
		int MIN_STYLE = 3;
		/** {@value} 日期样式 */
		int DATE_STYLE = 4;
	}
	/** 日期选择器的监听器 */
	public interface OnSelectedListener {
		/** 日时分，时分，分钟样式 */
		void onSelectedListener(int style, String selectedDay, int hour, int min, int which_view);

		/** 日期样式 */
		void onSelectedDay(String selectedDay);
	}

	/** 在哪个view上面弹出时间工具 */
	public interface WhichView {
		int DEFAULT_VIEW = -1 ;
		int START_TIME = 1;
		int END_TIME = 2;
	}
	private LinearLayout mDateContainer;
	private CheckBox monday, tuesday, wednesday, thursday, friday, saturday,
			sunday;

	private WheelView monthandday;
	private WheelView hour;
	private WheelView min;
	/**
	 * Wheel indexes applied when the dialog is built; mc starts at 1, so the minute wheel opens on
	 * its second item unless setCurrentItem says otherwise.
	 */
	private int mdc;
	private int hc;
	private int mc = 1;
	/**
	 * Passed back unchanged as which_view in onSelectedListener; the default -1 equals
	 * WhichView.DEFAULT_VIEW.
	 */
	private int what = -1;

	/**设置view保存位置*/
	public void setWhat(int what) {
		this.what = what;
	}

	/** 设置那个天被选中 */
	public void setDays(String data) {
		// Needs the checkboxes, which exist only after onCreateDialog has run initview. Tokens 1
		// to 7 map to Monday through Sunday and anything else is ignored; for example "1,5" checks
		// Monday and Friday. Boxes are only ever checked here, never cleared.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		String[] split = data.split(",");
		for (String string : split) {
			if (string.equals("1")) {
				monday.setChecked(true);
			}
			if (string.equals("2")) {
				tuesday.setChecked(true);
			}
			if (string.equals("3")) {
				wednesday.setChecked(true);
			}
			if (string.equals("4")) {
				thursday.setChecked(true);
			}
			if (string.equals("5")) {
				friday.setChecked(true);
			}
			if (string.equals("6")) {
				saturday.setChecked(true);
			}
			if (string.equals("7")) {
				sunday.setChecked(true);
			}
		}
	}

	private OnSelectedListener mListener;

	public void setmListener(OnSelectedListener mListener) {
		this.mListener = mListener;
	}

	/** 记录当前选择的是 那个 小时 */
	private int mSelectedHour = 0;
	/** 记录当前选择的是 什么 分钟 */
	private int mSelectedMin = 30;
	/** 样式风格切换 */
	private int mStyle = LayoutStyle.DAY_HOUR_MIN_STYLE;
	/** 选择的日期 */
	private String mSelectedDay;
	/** 记录用户选择的哪几天，以字符串的形式 */
	private String mSelected = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The tag selects the style and must parse as an integer, or Integer.valueOf in parserTag
		// throws NumberFormatException.
		String tag = getTag();

		Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_date_picker, null);
		initview(view);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog to the bottom edge at full screen width.
        wlp.gravity = Gravity.BOTTOM;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

		// Runs after initview because it toggles the wheels and the weekday container that
		// initview looked up.
		parserTag(tag);
		
		return dialog;
	}

	/**初始化view*/
	private void initview(final View view) {

		mDateContainer = (LinearLayout) view.findViewById(R.id.selected_date_container);
		monday = (CheckBox) view.findViewById(R.id.monday);
		tuesday = (CheckBox) view.findViewById(R.id.tuesday);
		wednesday = (CheckBox) view.findViewById(R.id.wesday);
		thursday = (CheckBox) view.findViewById(R.id.xxday);
		friday = (CheckBox) view.findViewById(R.id.friday);
		saturday = (CheckBox) view.findViewById(R.id.staday);
		sunday = (CheckBox) view.findViewById(R.id.sunday);

		monday.setOnCheckedChangeListener(this);
		tuesday.setOnCheckedChangeListener(this);
		wednesday.setOnCheckedChangeListener(this);
		thursday.setOnCheckedChangeListener(this);
		friday.setOnCheckedChangeListener(this);
		saturday.setOnCheckedChangeListener(this);
		sunday.setOnCheckedChangeListener(this);

		// 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		// c is the current time formatted to the minute; both the first day on the day wheel and
		// the month in mSelectedDay come from it.
		ICEDate iceDate = new ICEDate(sdf.format(new Date()), "yyyyMMddHHmm");
		final Calendar c = iceDate.toCalendar();

		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_define = (TextView) view.findViewById(R.id.tv_define);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tv_define.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Wheel styles report the day text, hour and minute indexes and what; the date
				// style reports only the weekday string built from the checkboxes.
				if (mStyle != LayoutStyle.DATE_STYLE) {
					if (mListener != null) {
						mListener.onSelectedListener(mStyle, mSelectedDay,
								mSelectedHour, mSelectedMin,what);
					}
				} else {
					buildString();
					if (mListener != null) {
						mListener.onSelectedDay(mSelected);
					}
				}

				dismiss();
			}
		});

		initMonthAndDay(view, c);
		initHour(view, c);
		initMin(view);

		monthandday.setVisibleItems(3);
		hour.setVisibleItems(3);
		min.setVisibleItems(3);

		// Presets from setCurrentItem are applied only here, so setCurrentItem must be called
		// before the dialog is created to take effect.
		monthandday.setCurrentItem(mdc);
		hour.setCurrentItem(hc);
		min.setCurrentItem(mc);

		// Recomputed after the preset index is applied, because the earlier call in
		// initMonthAndDay saw the wheel before setCurrentItem moved it.
		getCurrentDay(monthandday, c,
				(WaitRentNumericWheelAdapter) monthandday.getViewAdapter());

		// Seeds the reported values from the preset positions, so confirming without scrolling
		// still reports them; the hour wheel starts at 0, so its index equals the hour.
		mSelectedHour = hour.getCurrentItem();
		mSelectedMin = min.getCurrentItem();

	}

	/** 设置当前选择 */
	public void setCurrentItem(int days,int hours,int mins) {
		mdc = days;
		hc = hours;
		mc = mins;
	}

	/** 初始化月日 */
	private void initMonthAndDay(View view, final Calendar c) {
		monthandday = (WheelView) view.findViewById(R.id.month_and_day);
		// The day range runs from today's day of month to the month's last day; for example, on
		// the 28th of a 30-day month the wheel holds 28, 29 and 30.
		final WaitRentNumericWheelAdapter numericWheelAdapter2 = new WaitRentNumericWheelAdapter(
				getActivity(), c.get(Calendar.DAY_OF_MONTH),
				c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
        numericWheelAdapter2.setLabel("日");
        numericWheelAdapter2.setC(c);
		numericWheelAdapter2.setItemResource(R.layout.pickter_time_item);
		numericWheelAdapter2.setItemTextResource(R.id.txt_value);
		monthandday.setViewAdapter(numericWheelAdapter2);
		monthandday.setCyclic(true);

		getCurrentDay(monthandday, c, numericWheelAdapter2);

		monthandday.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				getCurrentDay(wheel, c, numericWheelAdapter2);
			}
		});
	}

	/** 记录当前选择的是 什么天 */
	private void getCurrentDay(WheelView wheel, Calendar c,
			WaitRentNumericWheelAdapter numericWheelAdapter2) {
		int monthAndDay = wheel.getCurrentItem();

		CharSequence sequence = numericWheelAdapter2
				.getItemText(monthAndDay);

		// The month always comes from c, whatever day is chosen; for example, in March with item
		// text 15 the result is 3月15日.
		int currentMonth = c.get(Calendar.MONTH) + 1;

		mSelectedDay = new StringBuilder(String.valueOf(currentMonth))
				.append("月").append(sequence).append("日").toString();
	}

	/** 初始化时 */
	private void initHour(View view, final Calendar c) {
		hour = (WheelView) view.findViewById(R.id.hour);
		WaitRentNumericWheelAdapter numericWheelAdapter = new WaitRentNumericWheelAdapter(
				getActivity(), 0, 23, "%02d");
        numericWheelAdapter.setLabel("点");
		numericWheelAdapter.setItemResource(R.layout.pickter_time_item);
		numericWheelAdapter.setItemTextResource(R.id.txt_value);
		hour.setViewAdapter(numericWheelAdapter);
		hour.setCyclic(true);

		hour.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The index is stored directly, which equals the hour shown because this adapter
				// counts from 0.
				mSelectedHour = wheel.getCurrentItem();
			}
		});
	}

	/** 初始化分钟滑动条 */
	private void initMin(View view) {
		min = (WheelView) view.findViewById(R.id.min);
		// The minute wheel covers 0 to 30 and is not cyclic; mSelectedMin stores the wheel index,
		// not a value read from the adapter.
		WaitRentNumericWheelAdapter numericWheelAdapter3 = new WaitRentNumericWheelAdapter(
				getActivity(), 0, 30, null);
        numericWheelAdapter3.setLabel("分");
        numericWheelAdapter3.setN(30);
		numericWheelAdapter3.setItemResource(R.layout.pickter_time_item);
		numericWheelAdapter3.setItemTextResource(R.id.txt_value);
		min.setViewAdapter(numericWheelAdapter3);
		min.setCyclic(false);

		min.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				getCurrentSelectedMin(wheel);
			}
		});
	}

	/** 记录当前选择的是 什么时间 */
	private void getCurrentSelectedMin(WheelView wheel) {
		mSelectedMin = wheel.getCurrentItem();
	}

	/** 解析tag */
	private void parserTag(String tag) {
		// A number that matches no case leaves every widget as the layout inflated it.
		mStyle = Integer.valueOf(tag);
		switch (mStyle) {
		case LayoutStyle.DAY_HOUR_MIN_STYLE:
			monthandday.setVisibility(View.VISIBLE);
			hour.setVisibility(View.VISIBLE);
			min.setVisibility(View.VISIBLE);
			mDateContainer.setVisibility(View.GONE);
			break;
		case LayoutStyle.HOUR_MIN_STYLE:
			monthandday.setVisibility(View.GONE);
			hour.setVisibility(View.VISIBLE);
			min.setVisibility(View.VISIBLE);
			mDateContainer.setVisibility(View.GONE);
			break;
		case LayoutStyle.MIN_STYLE:
			monthandday.setVisibility(View.GONE);
			hour.setVisibility(View.GONE);
			min.setVisibility(View.VISIBLE);
			mDateContainer.setVisibility(View.GONE);
			((WaitRentNumericWheelAdapter) min.getViewAdapter()).setStyle(true);
			break;
		case LayoutStyle.DATE_STYLE:
			mDateContainer.setVisibility(View.VISIBLE);
			monthandday.setVisibility(View.GONE);
			hour.setVisibility(View.GONE);
			min.setVisibility(View.GONE);
			break;
		}
	}

	/** 处理选择星期 */
	private void buildString() {
		// Each checked day adds its name and a comma, so the result keeps a trailing comma: Monday
		// and Friday give 周一,周五,. With none checked it is an empty string, not null. Output uses
		// day names, while setDays takes digits.
		mSelected = null;
		StringBuffer buffer = new StringBuffer();
		if (monday.isChecked()) {
			buffer.append("周一,");
		}
		if (tuesday.isChecked()) {
			buffer.append("周二,");
		}
		if (wednesday.isChecked()) {
			buffer.append("周三,");
		}
		if (thursday.isChecked()) {
			buffer.append("周四,");
		}
		if (friday.isChecked()) {
			buffer.append("周五,");
		}
		if (saturday.isChecked()) {
			buffer.append("周六,");
		}
		if (sunday.isChecked()) {
			buffer.append("周日,");
		}
		mSelected = buffer.toString();
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only recolors the label to mark its state; buildString reads the selection from
		// isChecked.
		if (isChecked) {
			buttonView.setTextColor(getActivity().getResources().getColor(
					R.color.renewal_bg));
		} else {
			buttonView.setTextColor(getActivity().getResources().getColor(
					R.color.renewal1_bg));
		}
	}

}
