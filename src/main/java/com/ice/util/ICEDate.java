/*
 * Wraps a Calendar that starts at the current time. It is then set by parsing text, copied from
 * another Calendar, or left as it is. The getters read its fields, and getDateToFormat prints it
 * with a pattern.
 */
package com.ice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期类：按格式解析和输出
 */
public class ICEDate {

	private Calendar calendar = Calendar.getInstance();

	public ICEDate() {
	}

	/**
	 * @param value 日期文本，不能解析时为当前时间
	 * @param pattern 格式，如"yyyyMMddHHmmss"
	 */
	public ICEDate(String value, String pattern) {
		try {
			// A null value or pattern throws NullPointerException, which also leaves the current
			// time.
			calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(value));
		} catch (ParseException | NullPointerException e) {
			// 保持当前时间
		}
	}

	public ICEDate(Calendar calendar) {
		// Cloned so later changes to the caller's calendar do not reach this one; toCalendar
		// clones on the way out for the same reason.
		this.calendar = (Calendar) calendar.clone();
	}

	public String getDateToFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/** @return 月份(1-12) */
	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDayToMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	public long getTimestamp() {
		return calendar.getTimeInMillis();
	}

	public Calendar toCalendar() {
		return (Calendar) calendar.clone();
	}
}
