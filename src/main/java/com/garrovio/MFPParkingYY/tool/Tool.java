/*
 * Static helpers shared across screens. sendErrorHander and sendErrorReturnHander post what 0 and
 * 1 messages that activity handlers show as toasts. It also formats yyyyMMddHHmmss timestamps
 * through one private format step, computes great-circle distance, maps free spaces to colours and
 * icons, converts bitmaps and shifts coordinates. The car and message helpers read and update the
 * logged-in user in MyApplication and persist it through Cache.
 */
package com.garrovio.MFPParkingYY.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.ice.model.ICEParameterModel;
import com.ice.util.ICEJson;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 通用工具：错误消息、时间与距离格式、坐标换算、图片转换 */
public class Tool {
	/** 当前定位城市 */
	public static String city;

	/** 百度坐标与高德坐标的偏移（度） */
	private static final double BAIDU_LAT = 0.006, BAIDU_LNG = 0.0065;

	/** 服务异常 / 网络错误：what 0，obj 为异常文字 */
	public static void sendErrorHander(Handler handler, String text) {
		// obj carries the text; the receiving handler shows it directly.
		handler.sendMessage(Message.obtain(handler, 0, text));
	}

	/** 服务端返回错误：what 1，obj 为服务端 MSG_TEXT */
	public static void sendErrorReturnHander(Handler handler, String text) {
		handler.sendMessage(Message.obtain(handler, 1, text));
	}

	private static String format(String time, String from, String to) {
		try {
			// Parses with the from pattern and prints with the to pattern; null or unparsable
			// input returns the input itself, or "" for null.
			return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(time));
		} catch (ParseException | NullPointerException e) {
			return time == null ? "" : time;
		}
	}

	/** yyyyMMddHHmmss → yyyy-MM-dd HH:mm */
	public static String getTradeDate(String time) {
		return format(time, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
	}

	/** yyyyMMdd... → yyyy-MM-dd */
	public static String getTradeDateyymmdd(String time) {
		// Only the first 8 characters are parsed, so a 14-character timestamp keeps its date part;
		// a shorter string is parsed as is.
		return format(time == null ? null : time.substring(0, Math.min(8, time.length())), "yyyyMMdd", "yyyy-MM-dd");
	}

	/** 两个 yyyyMMddHHmmss 之间的时长：x小时x分钟 */
	public static String getDueDate(String start, String end) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			// Whole minutes between the two times, truncated, and negative when end precedes
			// start; a null or bad time gives "".
			long minutes = (f.parse(end).getTime() - f.parse(start).getTime()) / 60000;
			return Utils.formatTime(String.valueOf(minutes));
		} catch (ParseException | NullPointerException e) {
			return "";
		}
	}

	/** yyyyMMddHHmmss → MM */
	public static String getMonth(String time) {
		return format(time, "yyyyMMddHHmmss", "MM");
	}

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** 今天，yyyyMMdd */
	public static String getCurrentDate() {
		return getCurrentTime("yyyyMMdd");
	}

	public static String formatToYMDHMS(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
	}

	/** yyyyMMddHHmmss → yyyy-MM-dd */
	public static String formatForSecondDate(String time) {
		return format(time, "yyyyMMddHHmmss", "yyyy-MM-dd");
	}

	/** yyyyMMddHHmmss → MM-dd HH:mm */
	public static String formatTimeForTrace(String time) {
		return format(time, "yyyyMMddHHmmss", "MM-dd HH:mm");
	}

	/** 两点距离；unit 为 100 时返回整数米，否则返回显示文字（米/公里） */
	public static String getShortDistance(double lng1, double lat1, double lng2, double lat2, int unit) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		// Haversine with a 6371000 m radius: a 0.01° latitude difference gives about 1111.9 m, so
		// unit 100 returns "1111" and other units return "1.1公里".
		double meters = 6371000 * 2 * Math.asin(Math.sqrt(a));
		return unit == 100 ? String.valueOf((int) meters) : trans(meters, unit);
	}

	/** 米 → "xxx米" / "x.x公里" */
	public static String trans(double meters, int unit) {
		// unit is ignored here; below 1000 m the value is truncated (999.9 gives "999米"), and 1000
		// gives "1.0公里".
		return meters < 1000 ? (int) meters + "米" : String.format(Locale.CHINA, "%.1f公里", meters / 1000);
	}

	/** 空位颜色：无空位红，不足一成橙，其余绿 */
	public static String getParkSpacesColor(int idle, int capacity) {
		// Masks off alpha so only six hex digits remain; the green case gives "#2E9E44".
		return String.format("#%06X", getParkSpacesColorForBg(idle, capacity) & 0xFFFFFF);
	}

	public static int getParkSpacesColorForBg(int idle, int capacity) {
		if (idle <= 0) {
			return Color.rgb(0xE5, 0x39, 0x35);
		}
		// Under one tenth means idle*10 < capacity: 4 of 50 is orange (40 < 50), 5 of 50 is green;
		// a capacity of 0 with idle > 0 is green.
		return idle * 10 < capacity ? Color.rgb(0xFF, 0x88, 0x00) : Color.rgb(0x2E, 0x9E, 0x44);
	}

	/** 地图上空位数的图标：有空位与无空位 */
	public static int getShowTypeResource(String type, String subtype, int idle, int capacity) {
		// Only idle decides the icon; type, subtype and capacity are not read.
		return idle > 0 ? R.drawable.icon_map_surplus_img : R.drawable.icon_map_kong;
	}

	public static String onDigitalFormat(float value) {
		return String.format(Locale.CHINA, "%.2f", value);
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// NO_WRAP keeps the encoded text on one line, without line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static Bitmap base64ToBitmap(String text) {
		try {
			// Invalid Base64 throws IllegalArgumentException, which is caught, and undecodable
			// bytes make decodeByteArray return null, so both give null.
			byte[] bytes = Base64.decode(text, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1; the size is raised to 1 pixel so
		// createBitmap does not fail.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static int dp2px(int dp) {
		return Utils.dip2px(MyApplication.getContext(), dp);
	}

	public static double latAmapToBaidu(double lat) {
		// A fixed offset; the reverse methods subtract the same constants, so a round trip returns
		// the original value.
		return lat + BAIDU_LAT;
	}

	public static double lngAmapToBaidu(double lng) {
		return lng + BAIDU_LNG;
	}

	public static double latBaiduToAmap(double lat) {
		return lat - BAIDU_LAT;
	}

	public static double lngBaiduToAmap(double lng) {
		return lng - BAIDU_LNG;
	}

	/** 开启自动支付：车辆 status 1（记在登录用户的车辆列表中） */
	public static void bandCarInfo(CarModel car, Handler handler) {
		// Only updates local state and the cached user; handler is not used and no request is
		// sent.
		setCarStatus(car, "1");
	}

	/** 关闭自动支付：车辆 status 2 */
	public static void unbandCarInfo(CarModel car, Handler handler) {
		setCarStatus(car, "2");
	}

	private static void setCarStatus(CarModel car, String status) {
		car.setStatus(status);
		// Without a logged-in user or car list, only the passed car changes and nothing is
		// persisted; cars are matched by carno.
		if (MyApplication.user != null && MyApplication.user.getCars() != null) {
			for (CarModel c : MyApplication.user.getCars()) {
				if (c.getCarno() != null && c.getCarno().equals(car.getCarno())) {
					c.setStatus(status);
				}
			}
			Cache.setUser(MyApplication.user);
		}
	}

	/** 把查到的车辆放进登录用户 */
	public static void setCarInfoShow(List<CarModel> cars) {
		if (MyApplication.user != null) {
			// Replaces the whole car list, then persists the user so the cache matches memory.
			MyApplication.user.setCars(cars);
			Cache.setUser(MyApplication.user);
		}
	}

	/** 查询登录用户的未读消息条数，存入 MyApplication.messageNumber */
	public static void getMessageNumber() {
		// No logged-in user means no request and messageNumber is left as it was.
		if (MyApplication.user == null) {
			return;
		}
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("cust_id", MyApplication.user.getMemberId()));
		params.add(new ICEParameterModel("maxid", "0"));
		params.add(new ICEParameterModel("maxcount", "100"));
		new Thread() {
			@Override
			public void run() {
				try {
					ICEJson json = new ICEJson();
					// Runs off the UI thread because executePostByClient blocks.
					json.parsingJson(HttpToolEx.executePostByClient(HttpToolEx.onRequestFormat(params, "87103001")));
					// MSG_CODE "0" marks success; on any other code the count is left unchanged.
					if ("0".equals(json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						int unread = 0;
						// Loops over as many records as the int read at the ANS_COMM_DATA path,
						// counting each whose readflag is not "1", a missing flag included.
						for (int i = 0; i < json.getValueToInt("/ANSWERS/0/ANS_COMM_DATA"); i++) {
							unread += "1".equals(json.getValue(HttpToolEx.getData(i) + "/readflag")) ? 0 : 1;
						}
						MyApplication.messageNumber = unread;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
