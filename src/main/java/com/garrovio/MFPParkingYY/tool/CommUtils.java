/*
 * Static helpers that turn raw server strings into display text. They cover toasts bound to the
 * application context, image URL completion, masked phone numbers, distance and price formatting,
 * review and seat-type labels, relative times and pay-flag request values. Each parser catches its
 * own failure and returns a fallback, so callers never see a parse exception.
 */
package com.garrovio.MFPParkingYY.tool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 共享车位各界面的提示与格式化 */
public class CommUtils {

	public static void showToast(String text) {
		Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(MyApplication.getContext(), resId);
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 去掉首尾空白与换行 */
	public static String filteringText(String text) {
		// Each CR or LF becomes a space before trimming, so "a\r\nb" becomes "a  b" with two
		// spaces, and null becomes "".
		return text == null ? "" : text.replaceAll("[\\r\\n]", " ").trim();
	}

	/** 相对路径补成图片服务器地址，完整地址原样返回 */
	public static String dealWithImageUrl(String url) {
		// Null, empty and absolute http, https or file URLs pass through unchanged; anything else
		// is treated as a name on the image server.
		if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
			return url;
		}
		return getHttpImage(url);
	}

	public static String getHttpImage(String yunName) {
		return HttpToolEx.URL_IMG_SERVER + yunName;
	}

	/** 手机号中间四位打码 */
	public static String getMobileNO(String mobile) {
		// Input shorter than 11 characters, or null, is returned as is; "13812345678" becomes
		// "138****5678", keeping everything from index 7 on.
		if (mobile == null || mobile.length() < 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 米 → "xxx米" / "x.x公里" */
	public static String formatDistance(String meters) {
		try {
			// Null or non-numeric input gives ""; "1500" gives "1.5公里" and "850.7" gives "850米".
			return Tool.trans(Double.parseDouble(meters), 1);
		} catch (Exception e) {
			return "";
		}
	}

	/** 价格取整 */
	public static long getDecimalFormatInteger(String price) {
		try {
			// Rounds half up, so "12.5" gives 13 and "12.49" gives 12; null or unparsable input
			// gives 0.
			return Math.round(Double.parseDouble(price));
		} catch (Exception e) {
			return 0;
		}
	}

	/** 审核状态 check_status：1 未审核 2 审核通过 3 审核未通过 */
	public static String getSeatStatus(String checkStatus) {
		if ("1".equals(checkStatus)) {
			return "审核中";
		} else if ("2".equals(checkStatus)) {
			return "审核通过";
		} else if ("3".equals(checkStatus)) {
			return "审核未通过";
		}
		return "";
	}

	/** 车位类型：1 地下 2 地面 3 私家车库 */
	public static String getSeatTypeText(int seatType) {
		switch (seatType) {
		case 1:
			return "地下车位";
		case 2:
			return "地面车位";
		case 3:
			return "私家车库";
		default:
			return "";
		}
	}

	/** yyyyMMddHHmmss → 刚刚 / x分钟前 / x小时前 / x天前 / yyyy-MM-dd */
	public static String smartTimeDisplay(String time) {
		try {
			Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time);
			// A time in the future gives a negative count, which falls into the first branch and
			// shows "刚刚".
			long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			} else if (minutes < 30 * 24 * 60) {
				// Under 30 days shows whole days, so 2 days 23 hours gives "2天前"; from 30 days on,
				// the plain date is shown.
				return minutes / (24 * 60) + "天前";
			}
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		} catch (ParseException | NullPointerException e) {
			// Text that does not parse as yyyyMMddHHmmss is returned unchanged; null becomes "".
			return time == null ? "" : time;
		}
	}

	/** 支付方式筛选值（Constant.PayFlag）作请求参数：停车记录的缴费标志 0 全部、1 现金、8 会员车、9 在线支付、5 自助缴费 */
	public static String getPayFlag(int payFlag) {
		// payFlag is an index from 0 to 4, so 2 gives "8"; any other value throws
		// ArrayIndexOutOfBoundsException.
		return new String[] { "0", "1", "8", "9", "5" }[payFlag];
	}
}
