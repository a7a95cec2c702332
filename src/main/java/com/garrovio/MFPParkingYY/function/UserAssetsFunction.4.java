/*
 * Wraps backend calls for parking members, fee plans, member recharge and red-packet history, and
 * returns their results to a caller-supplied Handler. Each full method builds a list of named
 * ICEParameterModel values. It hands that list and the Handler to a new ICEThreadModel, sets a
 * listener and starts it. The listener formats the list with a per-call service code, posts it
 * through HttpToolEx, parses the reply with ICEJson and checks MSG_CODE. Success arrives as a
 * Message whose what value tells the calls apart, and failures go through the Tool error helpers.
 * The short overloads only fill defaults and delegate, and no state is kept between calls.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.MemberInfoModel;
import com.garrovio.MFPParkingYY.model.RedTrace;
import com.garrovio.MFPParkingYY.model.VipModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Holds only static methods and no fields, so calls never share data and each call uses its own
 * ICEThreadModel.
 */
public class UserAssetsFunction {

	/**
	 * 根据用户ID与交易ID查询订单信息，其余查询条件均为空<br>
	 * 
	 * @cust_id 用户ID
	 * @trade_obj_id 交易ID
	 * 
	 * @mHandler 回调函数
	 */
	public static void queryOrderListInfoByCust(String cust_id,
			String trade_obj_id, Handler mHandler) {
		// Passes the two given IDs followed by nine empty strings, so only user ID and trade ID
		// filter the order query.
		queryOrderListInfoByCust(cust_id, trade_obj_id, "", "", "", "", "", "",
				"", "", "", mHandler);
	}

	/**
	 * 查询车位会员信息
	 * 
	 * @id 车位车主ID
	 * @carid 车牌号码
	 * @mHandler 回调函数
	 */
	public static void queryMemberInfo(String id, String carid, Handler mHandler) {
		// Parameter order follows insertion order here; the names are the keys that
		// onRequestFormat sends to the server.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("owner_cust_id", id);
		ICEParameterModel p2 = new ICEParameterModel("car_id", carid);
		params.add(p1);
		params.add(p2);
		// The Handler is given to the thread model, and it comes back as the listener's mHandler
		// argument; results and errors are all reported through it.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		// The listener's params and mHandler arguments shadow the outer ones, so the code inside
		// works only with what startICEThread passes back.
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// The second argument is the service code that selects the backend operation; each
				// method in this class uses a different code.
				String strInputJson = HttpToolEx.onRequestFormat(params,
						"87401005");
				try {
					// A ClientProtocolException or IOException from this call skips all parsing
					// and lands in the catch blocks below.
					String result = HttpToolEx
							.executePostByClient(strInputJson);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					// Only the exact string "0" counts as success; any other code, or no code at
					// all, takes the error branch.
					if ("0".equals(jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<MemberInfoModel> MemberInfoModels = new ArrayList<MemberInfoModel>();
						// ANS_COMM_DATA is read as an int and used as the row count; if it is 0
						// the loop is skipped and an empty list is still sent as a success.
						int size = jsonResult
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < size; i++) {
							MemberInfoModel MemberInfoModel = new MemberInfoModel();
							// HttpToolEx.getData(i) supplies the JSON path prefix of row i, and
							// each field name is appended to it; for example, row 2's car plate is
							// read from getData(2) + "/car_id".
							MemberInfoModel
									.setId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/id"));
							MemberInfoModel
									.setCust_id(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/cust_id"));
							MemberInfoModel.setCust_name(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/cust_name"));
							MemberInfoModel.setPark_code(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/park_code"));
							MemberInfoModel.setPark_name(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/park_name"));
							MemberInfoModel.setCar_id(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/car_id"));
							MemberInfoModel.setCar_type(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/car_type"));
							MemberInfoModel.setMember_type(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/member_type"));
							MemberInfoModel.setFees_roleid(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/fees_roleid"));
							MemberInfoModel.setRole_name(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/role_name"));
							MemberInfoModel.setMonth_value(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/month_value"));
							MemberInfoModel
									.setOwner_cust_id(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/owner_cust_id"));
							MemberInfoModel.setOwner_name(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/owner_name"));
							MemberInfoModel.setTel_no(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/tel_no"));
							MemberInfoModel.setOwner_money(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/owner_money"));
							MemberInfoModel.setStart_date(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/start_date"));
							MemberInfoModel.setEnd_date(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/end_date"));
							MemberInfoModel.setCar_state(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/car_state"));
							MemberInfoModel.setRemark(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/remark"));
							MemberInfoModel
									.setCapacity_num(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/capacity_num"));
							MemberInfoModel.setFree_numid(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/free_numid"));
							MemberInfoModel.setPhotokey(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/photokey"));
							MemberInfoModel
									.setRegion_code(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/region_code"));
							// Rows are added in index order, so the list keeps the order the
							// server returned.
							MemberInfoModels.add(MemberInfoModel);
						}
						// On success the what value 1318 marks this reply, and obj holds the
						// List<MemberInfoModel>; the receiver must cast obj accordingly.
						Message msg = new Message();
						msg.what = 1318;
						msg.obj = MemberInfoModels;
						mHandler.sendMessage(msg);
					} else {
						// A server-side rejection forwards MSG_TEXT through sendErrorReturnHander,
						// so the receiver can tell it apart from transport failures sent through
						// sendErrorHander.
						Tool.sendErrorReturnHander(
								mHandler,
								jsonResult
										.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e) {
					// Only the exception's toString() text reaches the Handler. Other runtime
					// exceptions thrown while parsing are not caught here.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		// Nothing is sent until this call, so the listener must be set before it.
		tm.startICEThread(params);
	}

	/**
	 * 用户费率方案关系数据查询
	 * 
	 * @id 用户id
	 * @maxid 分页id起始
	 * @maxcount 每页条数
	 * @mHandler 回调函数
	 */
	public static void queryFeesRoleInfo(String id, String maxid,
			String maxcount, Handler mHandler) {
		// maxid and maxcount are passed through as strings for paging; the method does not check
		// them.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", id);
		ICEParameterModel p2 = new ICEParameterModel("maxid", maxid);
		ICEParameterModel p3 = new ICEParameterModel("maxcount", maxcount);
		params.add(p1);
		params.add(p2);
		params.add(p3);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// The reply is handled the same way as in queryMemberInfo, but each row fills a
				// VipModel with fee-plan fields.
				String strInputJson = HttpToolEx.onRequestFormat(params,
						"82202073");
				try {
					String result = HttpToolEx
							.executePostByClient(strInputJson);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					if ("0".equals(jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<VipModel> VipModels = new ArrayList<VipModel>();
						// The row count again comes from ANS_COMM_DATA; a count of 0 yields an
						// empty VipModel list and still counts as success.
						int size = jsonResult
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < size; i++) {
							VipModel VipModel = new VipModel();
							VipModel.setId(jsonResult.getValue(HttpToolEx
									.getData(i) + "/id"));
							VipModel
									.setCar_type(jsonResult.getValue(HttpToolEx
											.getData(i)
											+ "/car_type"));
							VipModel
									.setCust_id(jsonResult.getValue(HttpToolEx
											.getData(i)
											+ "/cust_id"));
							VipModel.setCust_name(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/cust_name"));
							VipModel.setRole_name(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/role_name"));
							VipModel
									.setRegion_code(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/region_code"));
							VipModel.setRegion_name(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/region_name"));
							VipModel.setCard_type(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/card_type"));
							VipModel.setMonth_value(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/month_value"));
							VipModel.setRemark(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/remark"));
							VipModels.add(VipModel);
						}
						Message msg = new Message();
						// The what value 1320 identifies the fee-plan result, and obj carries the
						// List<VipModel>.
						msg.what = 1320;
						msg.obj = VipModels;
						mHandler.sendMessage(msg);
					} else {
						// Server rejection: MSG_TEXT is forwarded so the caller can show the
						// server's own message.
						Tool.sendErrorReturnHander(
								mHandler,
								jsonResult
										.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
	}

	/**
	 * 充值车位会员信息
	 * 
	 * @owner_cust_id 车主id
	 * @car_id 车牌号码
	 * @feesrole_id 费率方案id
	 * @month_value 购买月数
	 * @amount_num 购买价格
	 * @payment_method 缴费方式
	 * @start_date 开始日期
	 * @buy_num 数量
	 * @mHandler 回调函数
	 */
	public static void rechargeCarMemberInfo(String owner_cust_id,
			String car_id, String feesrole_id, String month_value,
			String amount_num, String payment_method, String start_date,
			String buy_num, Handler mHandler) {
		// Nine parameters are sent. buy_ori is always fixed to "1"; all the others come from the
		// arguments unchanged.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("owner_cust_id",
				owner_cust_id);
		ICEParameterModel p2 = new ICEParameterModel("car_id", car_id);
		ICEParameterModel p3 = new ICEParameterModel("feesrole_id", feesrole_id);
		ICEParameterModel p4 = new ICEParameterModel("month_value", month_value);
		ICEParameterModel p5 = new ICEParameterModel("amount_num", amount_num);
		ICEParameterModel p6 = new ICEParameterModel("buy_ori", "1");
		ICEParameterModel p7 = new ICEParameterModel("payment_method",
				payment_method);
		ICEParameterModel p8 = new ICEParameterModel("start_date", start_date);
		ICEParameterModel p9 = new ICEParameterModel("buy_num", buy_num);
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		params.add(p7);
		params.add(p8);
		params.add(p9);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// Success carries no data: the reply body beyond MSG_CODE is not read.
				String strInputJson = HttpToolEx.onRequestFormat(params,
						"87401006");
				try {
					String result = HttpToolEx
							.executePostByClient(strInputJson);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					if ("0".equals(jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						// The what value 1321 with no obj signals only that the recharge was
						// accepted.
						Message msg = new Message();
						msg.what = 1321;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(
								mHandler,
								jsonResult
										.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
	}

	/**
	 * 购买车位会员，缴费方式为"5"，开始日期为当天
	 * 
	 * @owner_cust_id 车主id
	 * @car_id 车牌号码
	 * @feesrole_id 费率方案id
	 * @amount_num 购买价格
	 * @buy_num 数量
	 * @mHandler 回调函数
	 */
	public static void rechargeCarMemberInfo(String owner_cust_id,
			String car_id, String feesrole_id, String amount_num,
			String buy_num, Handler mHandler) {
		// Fills month_value with an empty string, payment_method with "5" and start_date with
		// Tool.getCurrentDate(). The date is therefore taken when this method runs, not when the
		// request is sent.
		rechargeCarMemberInfo(owner_cust_id, car_id, feesrole_id, "",
				amount_num, "5", Tool.getCurrentDate(), buy_num, mHandler);
	}

	/**
	 * 查询用户历史红包记录
	 * 
	 * @param cust_id
	 *            用户ID
	 * @param assets_type
	 *            资产类型
	 * @param stime
	 *            开始时间
	 * @param etime
	 *            结束时间
	 * @param maxid
	 *            分页id起始
	 * @param maxcount
	 *            每页条数
	 * @param mHandler
	 *            回调函数
	 */
	public static void queryCustHisRedpackets(String cust_id,
			String assets_type, String stime, String etime, String maxid,
			String maxcount, Handler mHandler) {
		// All six values are sent as given, including empty ones; the time strings are not parsed
		// or checked here.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel p2 = new ICEParameterModel("assets_type", assets_type);
		ICEParameterModel p3 = new ICEParameterModel("stime", stime);
		ICEParameterModel p4 = new ICEParameterModel("etime", etime);
		ICEParameterModel p5 = new ICEParameterModel("maxid", maxid);
		ICEParameterModel p6 = new ICEParameterModel("maxcount", maxcount);
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// Parsing follows the same MSG_CODE check and row loop as the other queries, with
				// each row filling a RedTrace.
				String strInputJson = HttpToolEx.onRequestFormat(params,
						"82202401");
				try {
					String result = HttpToolEx
							.executePostByClient(strInputJson);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					if ("0".equals(jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<RedTrace> RedTraces = new ArrayList<RedTrace>();
						// A count of 0 sends an empty RedTrace list with what 1322 rather than an
						// error.
						int size = jsonResult.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < size; i++) {
							RedTrace RedTrace = new RedTrace();
							RedTrace.setCust_id(jsonResult.getValue(HttpToolEx.getData(i) + "/cust_id"));
							RedTrace.setAssets_type(jsonResult.getValue(HttpToolEx.getData(i) + "/assets_type"));
							RedTrace.setOne_price(jsonResult.getValue(HttpToolEx.getData(i) + "/one_price"));
							RedTrace.setGiving_time(jsonResult.getValue(HttpToolEx.getData(i) + "/giving_time"));
							RedTrace.setGet_starttime(jsonResult.getValue(HttpToolEx.getData(i) + "/get_starttime"));
							RedTrace.setGet_endtime(jsonResult.getValue(HttpToolEx.getData(i) + "/get_endtime"));
							RedTrace.setEnter_photokey(jsonResult.getValue(HttpToolEx.getData(i) + "/enter_photokey"));
							RedTrace.setRed_photokey(jsonResult.getValue(HttpToolEx.getData(i) + "/red_photokey"));
							RedTrace.setActivity_title(jsonResult.getValue(HttpToolEx.getData(i) + "/activity_title"));
							RedTrace.setActivity_introduce(jsonResult.getValue(HttpToolEx.getData(i) + "/activity_introduce"));
							RedTrace.setOrder_cust_id(jsonResult.getValue(HttpToolEx.getData(i) + "/order_cust_id"));
							RedTrace.setOrder_cust_name(jsonResult.getValue(HttpToolEx.getData(i) + "/order_cust_name"));
							RedTrace.setAssets_id(jsonResult.getValue(HttpToolEx.getData(i) + "/assets_id"));
							RedTrace.setId(jsonResult.getValue(HttpToolEx.getData(i) + "/id"));
							RedTraces.add(RedTrace);
						}
						Message msg = new Message();
						// The what value 1322 identifies the red-packet history, and obj holds the
						// List<RedTrace>.
						msg.what = 1322;
						msg.obj = RedTraces;
						mHandler.sendMessage(msg);
					} else {
						// Rejections by the server reach the Handler through the same helper used
						// by the other queries.
						Tool.sendErrorReturnHander(mHandler, jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e) {
					// Network failures are reported through sendErrorHander, as in the other
					// methods.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
	}

	/**
	 * 查询用户历史红包记录，资产类型为"11"，时间从20121212121212到当前时间，
	 * 分页从0开始，每页100条
	 * 
	 * @param cust_id
	 *            用户ID
	 * @param mHandler
	 *            回调函数
	 */
	public static void queryCustHisRedpackets(String cust_id, Handler mHandler) {
		// The end time is formatted as yyyyMMddHHmmss to match the fixed start timestamp's
		// 14-digit form. maxid "0" and maxcount "100" request the first page of up to 100 rows.
		queryCustHisRedpackets(cust_id, "11", "20121212121212",
				Tool.getCurrentTime("yyyyMMddHHmmss"),
				"0", "100", mHandler);
	}

}
