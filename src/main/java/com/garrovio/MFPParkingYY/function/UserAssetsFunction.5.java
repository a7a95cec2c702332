/*
 * Wraps the app's asset and parking-fee queries. Each public method packs its arguments into
 * ICEParameterModel name/value pairs and hands them to an ICEThreadModel. The listener then
 * formats a request with a fixed service code, posts it, and reads the JSON reply. A MSG_CODE of
 * "0" means success: the rows are mapped into model objects and sent to the caller's Handler under
 * a per-query what code. A server-side failure goes out through Tool.sendErrorReturnHander, and a
 * transport failure goes out through Tool.sendErrorHander.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.CardBuyDetailsModel;
import com.garrovio.MFPParkingYY.model.EntryRecordCarModel;
import com.garrovio.MFPParkingYY.model.PromoteModel;
import com.garrovio.MFPParkingYY.model.RedTrace;
import com.garrovio.MFPParkingYY.model.RoadsideMoneyModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Holds only static methods and keeps no state, so every call builds its own parameter list and
 * thread model and replies only through the Handler it is given.
 */
public class UserAssetsFunction {

	/**
	 * @param cust_id
	 *            此字段用户查询该用户关注的所有信息 必传字段
	 * @param assets_type
	 *            资产类型 不传默认查询所有资产 非必传字段 暂无接口可查询（传”11”）11 红包
	 * @param stime
	 *            字段用户到账时间起点 非必传字段
	 * @param etime
	 *            字段用户到账时间终点 非必传字段
	 * @param maxid
	 *            游标 第一页传0 后面页码maxid=上页返回数据内最后一条数据内字段last_maxid 必传字段
	 * @param maxcount
	 *            单次提取条目数 最大为100 第一页为自定义值 后面页码为自定字段page_limi 必传字段
	 * @param mHandler
	 *            必传字段
	 */
	public static void queryCustNotRedpackets(final String cust_id, final String assets_type, final String stime, final String etime, final String maxid, final String maxcount,
			final Handler mHandler) {
		// The names given here are the request field names the server receives; the Java variable
		// names play no part.
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel param1 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel param2 = new ICEParameterModel("assets_type", assets_type);
		ICEParameterModel param3 = new ICEParameterModel("stime", stime);
		ICEParameterModel param4 = new ICEParameterModel("etime", etime);
		ICEParameterModel param5 = new ICEParameterModel("maxid", maxid);
		ICEParameterModel param6 = new ICEParameterModel("maxcount", maxcount);
		params.add(param1);
		params.add(param2);
		params.add(param3);
		params.add(param4);
		params.add(param5);
		params.add(param6);
		// The Handler given here is passed back to the listener, so replies and errors reach the
		// same Handler the caller supplied.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
				// The second argument selects which server operation runs; each method in this
				// class passes its own fixed code.
				String s = HttpToolEx.onRequestFormat(params, "82202402");
				try {
					String result = HttpToolEx.executePostByClient(s);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					// Only the exact string "0" counts as success. A missing or differently
					// formatted code falls to the else branch and is reported as a server error
					// with MSG_TEXT.
					String code = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(code)) {
						List<RedTrace> trace = new ArrayList<RedTrace>();
						// ANS_COMM_DATA gives the number of rows, and getData(i) builds the JSON
						// path prefix for row i. A count of 0 skips the loop and still sends an
						// empty list as a success.
						int count = jsonResult.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < count; i++) {
							RedTrace t = new RedTrace();
							// Every field is read as a string, so numeric values such as one_price
							// reach the model unparsed.
							t.setCust_id(jsonResult.getValue(HttpToolEx.getData(i) + "/cust_id"));
							t.setAssets_type(jsonResult.getValue(HttpToolEx.getData(i) + "/assets_type"));
							t.setOne_price(jsonResult.getValue(HttpToolEx.getData(i) + "/one_price"));
							t.setGet_starttime(jsonResult.getValue(HttpToolEx.getData(i) + "/get_starttime"));
							t.setGet_endtime(jsonResult.getValue(HttpToolEx.getData(i) + "/get_endtime"));
							t.setEnter_photokey(jsonResult.getValue(HttpToolEx.getData(i) + "/enter_photokey"));
							t.setRed_photokey(jsonResult.getValue(HttpToolEx.getData(i) + "/red_photokey"));
							t.setActivity_title(jsonResult.getValue(HttpToolEx.getData(i) + "/activity_title"));
							t.setActivity_introduce(jsonResult.getValue(HttpToolEx.getData(i) + "/activity_introduce"));
							t.setOrder_cust_id(jsonResult.getValue(HttpToolEx.getData(i) + "/order_cust_id"));
							t.setOrder_cust_name(jsonResult.getValue(HttpToolEx.getData(i) + "/order_cust_name"));
							t.setAssets_id(jsonResult.getValue(HttpToolEx.getData(i) + "/assets_id"));
							t.setId(jsonResult.getValue(HttpToolEx.getData(i) + "/id"));
							trace.add(t);
							t.toString();
						}
						// The list goes to the Handler as msg.obj under what 1323. Receivers must
						// cast it back to List<RedTrace>.
						Message msg = new Message();
						msg.what = 1323;
						msg.obj = trace;
						mHandler.sendMessage(msg);

					} else {
						// Server-reported failures carry the server's MSG_TEXT and use a different
						// Tool helper than the transport failures below, so the Handler can tell
						// the two apart.
						String msg = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msg);
					}
				} catch (ClientProtocolException e) {
					// Only the exception's toString text is passed on. Exceptions other than
					// ClientProtocolException and IOException are not caught here.
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				} catch (IOException e) {
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				}
			}
		});

		// Until this call nothing has been sent. The listener receives the params list passed
		// here, not the local variable directly.
		tm.startICEThread(params);
	}

	/**
	 * Fills in the first page of red-packet assets: asset type "11", a fixed start bound, the
	 * current time in yyyyMMddHHmmss as end bound, cursor "0", and the 100-row maximum noted
	 * above.
	 */
	public static void queryCustNotRedpackets(String cust_id, Handler mHandler) {
		queryCustNotRedpackets(cust_id, "11", "20121212121212", Tool.getCurrentTime("yyyyMMddHHmmss"), "0", "100", mHandler);
	}

	/**
	 * 会员余额查询
	 * 
	 * @param cust_id
	 * @param car_id
	 * @param send_cust_id
	 * @param stime
	 * @param etime
	 * @param maxid
	 *            游标 第一页传0 后面页码maxid=上页返回数据内最后一条数据内字段last_maxid 必传字段
	 * @param maxcount
	 *            单次提取条目数 最大为100 第一页为自定义值 后面页码为自定字段page_limi 必传字段
	 */
	public static void queryCarMemberAmountinfo(final String cust_id, final String car_id, final String send_cust_id, final String stime, final String etime, final String maxid,
			final String maxcount, final Handler mHandler) {
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel param1 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel param2 = new ICEParameterModel("send_cust_id", send_cust_id);
		ICEParameterModel param3 = new ICEParameterModel("stime", stime);
		ICEParameterModel param4 = new ICEParameterModel("etime", etime);
		ICEParameterModel param5 = new ICEParameterModel("maxid", maxid);
		ICEParameterModel param6 = new ICEParameterModel("maxcount", maxcount);
		ICEParameterModel param7 = new ICEParameterModel("car_id", car_id);
		params.add(param1);
		params.add(param2);
		params.add(param3);
		params.add(param4);
		params.add(param5);
		params.add(param6);
		params.add(param7);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
				// Same request, parse and dispatch flow as queryCustNotRedpackets, but under a
				// different service code and with car_id and send_cust_id in the request.
				String s = HttpToolEx.onRequestFormat(params, "87401008");
				try {
					String result = HttpToolEx.executePostByClient(s);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					String code = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(code)) {
						List<CardBuyDetailsModel> list = new ArrayList<CardBuyDetailsModel>();
						int count = jsonResult.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < count; i++) {
							CardBuyDetailsModel card = new CardBuyDetailsModel();
							card.setCar_id(jsonResult.getValue(HttpToolEx.getData(i) + "/car_id"));
							card.setAmount_type(jsonResult.getValue(HttpToolEx.getData(i) + "/amount_type"));
							card.setFees_roleid(jsonResult.getValue(HttpToolEx.getData(i) + "/fees_roleid"));
							card.setRole_name(jsonResult.getValue(HttpToolEx.getData(i) + "/role_name"));
							card.setMonth_value(jsonResult.getValue(HttpToolEx.getData(i) + "/month_value"));
							card.setUp_time(jsonResult.getValue(HttpToolEx.getData(i) + "/up_time"));
							card.setAmount_num(jsonResult.getValue(HttpToolEx.getData(i) + "/amount_num"));
							card.setStart_date(jsonResult.getValue(HttpToolEx.getData(i) + "/start_date"));
							card.setEnd_date(jsonResult.getValue(HttpToolEx.getData(i) + "/end_date"));

							card.setCard_type(jsonResult.getValue(HttpToolEx.getData(i) + "/card_type"));
							card.setCard_num(jsonResult.getValue(HttpToolEx.getData(i) + "/card_num"));

							// Rows whose card_num is exactly "0" are dropped. A reply of 5 rows
							// with two at "0" delivers a 3-item list; if every row is "0", an
							// empty list is still sent as success.
							if (!"0".equals(card.getCard_num())) {
								list.add(card);
							}
						}
						// The filtered list is delivered as List<CardBuyDetailsModel> under what
						// 1324.
						Message msg = new Message();
						msg.what = 1324;
						msg.obj = list;
						mHandler.sendMessage(msg);

					} else {
						String msg = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msg);
					}
				} catch (ClientProtocolException e) {
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				} catch (IOException e) {
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				}
			}
		});

		tm.startICEThread(params);
	}

	/**
	 * Uses the same default window and paging as the short red-packet overload: a fixed start, now
	 * as end, cursor "0", and up to 100 rows.
	 */
	public static void queryCarMemberAmountinfo(String cust_id, String car_id, String send_cust_id, Handler mHandler) {
		queryCarMemberAmountinfo(cust_id, car_id, send_cust_id, "20121212121212", Tool.getCurrentTime("yyyyMMddHHmmss"), "0", "100", mHandler);
	}

	/**
	 * 查询商圈抢红包活动
	 */
	public static void queryRedPacket(String custId, String gameType, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel param1 = new ICEParameterModel("cust_id", "8010000000001");
		ICEParameterModel param2 = new ICEParameterModel("gametype", gameType);
		ICEParameterModel param3 = new ICEParameterModel("maxid", "0");
		// Cursor "0" with maxcount "1" asks for only the first row of the first page, so the
		// delivered list holds at most what the server returns for that one slot.
		ICEParameterModel param4 = new ICEParameterModel("maxcount", "1");
		params.add(param1);
		params.add(param2);
		params.add(param3);
		params.add(param4);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
				String s = HttpToolEx.onRequestFormat(params, "82203004");
				try {
					String result = HttpToolEx.executePostByClient(s);
					Log.e("!!!", "result       " + result);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					String code = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(code)) {
						List<PromoteModel> list = new ArrayList<PromoteModel>();
						// Each row becomes a PromoteModel, and the whole list is sent under what
						// 4004 even when it is empty.
						int count = jsonResult.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < count; i++) {
							PromoteModel p = new PromoteModel();
							p.setCustId(jsonResult.getValue(HttpToolEx.getData(i) + "/cust_id"));
							p.setDelFlag(jsonResult.getValue(HttpToolEx.getData(i) + "/delflag"));
							p.seteDate(jsonResult.getValue(HttpToolEx.getData(i) + "/edate"));
							p.setGameType(jsonResult.getValue(HttpToolEx.getData(i) + "/gametype"));
							p.setId(jsonResult.getValue(HttpToolEx.getData(i) + "/id"));
							p.setNodeId(jsonResult.getValue(HttpToolEx.getData(i) + "/node_id"));
							p.setPromoteKey(jsonResult.getValue(HttpToolEx.getData(i) + "/promotekey"));
							p.setPromoteName(jsonResult.getValue(HttpToolEx.getData(i) + "/promotename"));
							p.setPromoteType(jsonResult.getValue(HttpToolEx.getData(i) + "/promotetype"));
							p.setRegAmt(jsonResult.getValue(HttpToolEx.getData(i) + "/regamt"));
							p.setRegPercent(jsonResult.getValue(HttpToolEx.getData(i) + "/regpercent"));
							p.setRemark(jsonResult.getValue(HttpToolEx.getData(i) + "/remark"));
							p.setsDate(jsonResult.getValue(HttpToolEx.getData(i) + "/sdate"));
							list.add(p);
						}
						Message msg = new Message();
						msg.what = 4004;
						msg.obj = list;
						mHandler.sendMessage(msg);

					} else {
						String msg = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msg);
					}
				} catch (ClientProtocolException e) {
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				} catch (IOException e) {
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				}
			}
		});

		tm.startICEThread(params);
	}

	/**
	 * 获取 车 免费停车时间
	 * 
	 * @param mHandler
	 */
	public static void getFree(List<EntryRecordCarModel> cars, Handler mHandler) {
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// Copying into a new list means later changes to the caller's list do not change which
		// cars are processed. The EntryRecordCarModel objects themselves are shared and are
		// updated in place below.
		ArrayList<EntryRecordCarModel> carsTmp = new ArrayList<EntryRecordCarModel>();
		carsTmp.addAll(cars);
		params.add(new ICEParameterModel("cars", carsTmp));
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {

				List<EntryRecordCarModel> cars = null;
				String errorMsg = null;

				// Reads the car list back out of the first parameter by name. If the name does not
				// match or the list is missing, cars stays null and no request is made.
				if (params != null && !params.isEmpty()) {
					ICEParameterModel obj = params.get(0);
					if (obj != null) {
						if ("cars".equals(obj.getName())) {
							cars = (List<EntryRecordCarModel>) obj.getObjValue();
						}
					}
				}
				String exception = null;
				// One request is sent per car, one after another. A failure for one car is
				// recorded and the loop carries on with the next.
				if (cars != null) {
					for (EntryRecordCarModel car : cars) {
						List<ICEParameterModel> carParams = new ArrayList<ICEParameterModel>();
						ICEParameterModel param1 = new ICEParameterModel("cust_id", car.getCust_id());
						ICEParameterModel param2 = new ICEParameterModel("park_code", car.getPark_code());
						ICEParameterModel param3 = new ICEParameterModel("region_code", car.getRegion_code());
						ICEParameterModel param4 = new ICEParameterModel("intime", car.getEntryTime());
						ICEParameterModel param5 = new ICEParameterModel("car_id", car.getCarno());
						ICEParameterModel param6 = new ICEParameterModel("cartype", car.getCartype());
						carParams.add(param1);
						carParams.add(param2);
						carParams.add(param3);
						carParams.add(param4);
						carParams.add(param5);
						carParams.add(param6);
						// Each car's own cust_id, park code, region, entry time, plate and car
						// type form a separate request under this service code.
						String s = HttpToolEx.onRequestFormat(carParams, "87202006");
						try {
							String result = HttpToolEx.executePostByClient(s);
							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);
							String code = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
							if ("0".equals(code)) {
								// park_time is read as whole minutes from the first data row. A
								// non-numeric value makes Integer.parseInt throw
								// NumberFormatException, which these catch blocks do not handle.
								String str = jsonResult.getValue(HttpToolEx.getData(0) + "/park_time");
								int parktime = Integer.parseInt(str);
								String park_time = "";
								// Splits minutes into days, hours and minutes. For 1500: day =
								// 1500/24/60 = 1, hour = 1500 % 1440 / 60 = 1, minute = 1500 % 60
								// = 0.
								int day = parktime / 24 / 60;
								int hour = parktime % (24 * 60) / 60;
								int minute = parktime % 60;
								// Leading zero units are dropped. 1500 gives "1天1小时0分钟", 125 gives
								// "2小时5分钟", and 45 gives "45分钟"; inner zeros such as "0分钟" are
								// kept.
								if (day != 0) {
									park_time = day + "天" + hour + "小时" + minute + "分钟";
								} else if (hour != 0) {
									park_time = hour + "小时" + minute + "分钟";
								} else {
									park_time = minute + "分钟";
								}
								car.setPark_time(park_time);
								car.setParkamt(jsonResult.getValue(HttpToolEx.getData(0) + "/parkamt"));
							} else {
								// Only the last failing car's message survives, because each
								// failure overwrites errorMsg. The same holds for exception below.
								errorMsg = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
							}
						} catch (ClientProtocolException e) {
							exception = e.toString();
						} catch (IOException e) {
							exception = e.toString();
						}

					}
				}

				// Any non-empty car list is reported as success under what 20001, even if some
				// cars failed. Those cars keep whatever park_time and parkamt they had before this
				// call.
				if (cars != null && !cars.isEmpty()) {
					Message msg = new Message();
					msg.what = 20001;
					msg.obj = cars;
					mHandler.sendMessage(msg);
				} else if (!TextUtils.isEmpty(exception)) {
					Tool.sendErrorHander(mHandler, exception);
				} else if (!TextUtils.isEmpty(errorMsg)) {
					Tool.sendErrorReturnHander(mHandler, errorMsg);
				}

			}
		});

		tm.startICEThread(params);
	}

	public static void calcInParkingFee(String lng, String lat, String seat_no, String parkingtime, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// The request fields are lng, lat, seat_no and parkingtime, in that order, as given by the
		// string keys.
		ICEParameterModel parkingtimeParm = new ICEParameterModel("lng", lng);
		ICEParameterModel typeParam = new ICEParameterModel("lat", lat);
		ICEParameterModel map_xParam = new ICEParameterModel("seat_no", seat_no);
		ICEParameterModel map_yParam = new ICEParameterModel("parkingtime", parkingtime);
		params.add(parkingtimeParm);
		params.add(typeParam);
		params.add(map_xParam);
		params.add(map_yParam);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {

			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {

				String s = HttpToolEx.onRequestFormat(params, "87701026");
				try {
					String result = HttpToolEx.executePostByClient(s);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					String code = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(code)) {

						RoadsideMoneyModel r = new RoadsideMoneyModel();
						// Only the first data row is read. It yields the amount and region name,
						// which are sent as a single RoadsideMoneyModel under what 4008.
						r.setAmt(jsonResult.getValue(HttpToolEx.getData(0) + "/parkamt"));
						r.setRegionName(jsonResult.getValue(HttpToolEx.getData(0) + "/region_name"));

						Message msg = new Message();
						msg.what = 4008;
						msg.obj = r;
						mHandler.sendMessage(msg);

					} else {

						String msg = jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msg);
					}
				} catch (ClientProtocolException e) {
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				} catch (IOException e) {
					String msg = e.toString();
					Tool.sendErrorHander(mHandler, msg);
				}
			}
		});
		tm.startICEThread(params);
	}

	/**
	 * @param lng
	 * @param lat
	 * @param seat_no
	 * @param car_id
	 * @param amount
	 *            金额
	 * @param buy_mins
	 *            时间
	 * @param mHandler
	 */
	public static void buyParkTimeMins(final String lng, final String lat, final String seat_no, final String car_id, final String amount, final String buy_mins, final Handler mHandler) {
		// Passes all arguments through unchanged and adds the fixed service code "87701042" ahead
		// of the Handler.
		buyParkTimeMins(lng, lat, seat_no, car_id, amount, buy_mins, "87701042", mHandler);
	}

}
