/*
 * Runs five valet-parking queries against the server and reports each result only through the
 * caller's Handler. Each static method packs its arguments into ICEParameterModel name/value pairs
 * and registers a listener on a new ICEThreadModel. That listener formats the request with
 * HttpToolEx.onRequestFormat and a per-query code, posts it with executePostByClient, logs the
 * reply and parses it with ICEJson. A MSG_CODE of "0" sends the parsed models under a what code
 * unique to the query (4014 to 4018). Any other code sends the server's MSG_TEXT through
 * Tool.sendErrorReturnHander, and network exceptions go through Tool.sendErrorHander, so receivers
 * must handle three kinds of message.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.ValetParkingCarLoactionInfoModel;
import com.garrovio.MFPParkingYY.model.ValetParkingOrderStatusModel;
import com.garrovio.MFPParkingYY.model.ValetParkingParkerInfoModel;
import com.garrovio.MFPParkingYY.model.ValetParkingSiteCommentModel;
import com.garrovio.MFPParkingYY.model.ValetParkingUnfinishOrderModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Holds no fields; every method is static and starts its own ICEThreadModel, so separate calls
 * share no state inside this class.
 */
public class UserAssetsFunction {

	/**
	 * 查询代泊点评论列表       site_code       maxid       maxcount
	 * 
	 * 查询车主未完成订单       cust_id       feehour       feesrv       feedesc       id       photokey       site_name
	 * 
	 * 查询代客泊车订单状态            order_id            begin_time       car_photo_url       charge_amt       end_time       fundbal_amt       getter_cust_id       getter_name       getter_phone       key_photo_url       occur_time       order_status       panel_photo_url       park_amt       park_fee       park_time       pass_code       pay_mode       prefer_amt       returner_cust_id       returner_name       returner_phone       service_fee
	 * 
	 * 查询代泊车员基本信息    cancel_order_num    cancel_ratio    cust_id    driving_years    employ_status    id    idcode    idtype    node_id    order_num    parker_name    photo_key    score    site_code    site_name    status    cellphone
	 * 
	 * 代客泊车查询车辆停放信息    car_photo_url       key_photo_url       panel_photo_url       park_name       parker_stime       passcode
	 */

	public static void querySiteComments(final String site_code,
			final String maxid, final String maxcount, final Handler mHandler) {

		// The names given to each ICEParameterModel are the request field names; site_code, maxid
		// and maxcount are forwarded exactly as passed, with no check on their values here.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		final ICEParameterModel p1 = new ICEParameterModel("site_code",
				site_code);
		final ICEParameterModel p2 = new ICEParameterModel("maxid", maxid);
		final ICEParameterModel p3 = new ICEParameterModel("maxcount", maxcount);

		params.add(p1);
		params.add(p2);
		params.add(p3);

		// The listener is registered before startICEThread is called, the same order every method
		// here keeps; inside it, params and mHandler are the listener's own parameters and shadow
		// the outer variables of the same names.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(final List<ICEParameterModel> params,
					final Handler mHandler) {

				// The code string is the only input besides the parameters that differs between
				// the five requests built in this class, and the JSON paths read below must match
				// the reply that code produces.
				final String requstContact = HttpToolEx.onRequestFormat(params,
						"83100009");
				try {
					// The raw reply is logged in full at error level before parsing, so every
					// response, successful or not, appears under the tag !!!.
					String result = HttpToolEx.executePostByClient(requstContact);
					ICELog.e("!!!", "查询代泊点评论列表            " + result);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					// 0 - 成功
					String status = jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					// Writing the test as "0".equals(status) keeps a null status from throwing;
					// anything other than the exact string 0 takes the error branch.
					if ("0".equals(status)) {

						List<ValetParkingSiteCommentModel> models = new ArrayList<ValetParkingSiteCommentModel>();

						// ANS_COMM_DATA is read as the record count and bounds the loop; with a
						// count of 0 the loop is skipped and an empty list is still sent as a
						// success.
						int count = jsonResult
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");

						// Each pass reads record i under the path prefix from
						// HttpToolEx.getData(i); for a count of 3, prefixes 0, 1 and 2 are read in
						// that order, and the list keeps the server's order.
						for (int i = 0; i < count; i++) {
							ValetParkingSiteCommentModel model = new ValetParkingSiteCommentModel();
							// 点评ID
							model.setId(jsonResult.getValue(HttpToolEx
									.getData(i) + "/id"));
							// 点评消息发出时间
							model.setCommentTime(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/comment_time"));
							// 点评评分
							model.setScore(jsonResult.getValue(HttpToolEx
									.getData(i) + "/score"));
							// 点评内容
							model.setContent(jsonResult.getValue(HttpToolEx
									.getData(i) + "/content"));
							// 车主车牌
							model.setCarId(jsonResult.getValue(HttpToolEx
									.getData(i) + "/car_id"));
							// 车主品牌和车型
							model.setCarBrand(jsonResult.getValue(HttpToolEx
									.getData(i) + "/car_brand"));
							// 车主头像
							model.setPhotoKey(jsonResult.getValue(HttpToolEx
									.getData(i) + "/photokey"));
							models.add(model);
						}

						Message msg = new Message();
						// The receiving Handler must switch on 4014 to treat msg.obj as a List of
						// ValetParkingSiteCommentModel; the other queries use 4015 to 4018, so
						// these codes must stay distinct.
						msg.what = 4014;
						msg.obj = models;
						mHandler.sendMessage(msg);

					} else {
						// On a non-zero code the server's own MSG_TEXT is forwarded instead of
						// models, so no 4014 message is sent for this call.
						final String error = jsonResult
								.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, error);
					}

				} catch (ClientProtocolException e) {
					// ClientProtocolException extends IOException, so its catch must come first
					// for the code to compile; both branches report the exception's text rather
					// than any server text.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		// Returns as soon as the thread is started; the outcome reaches the caller only as a later
		// Handler message.
		tm.startICEThread(params);
	}

	/**
	 * 查询车主未完成订单
	 * 
	 * @param cust_id
	 * @param mHandler
	 */
	public static void querySpecifiedCustUnfinishOrder(final String cust_id,
			final Handler mHandler) {

		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		// cust_id is the only request field for this query and is sent exactly as given.
		final ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id);

		params.add(p1);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(final List<ICEParameterModel> params,
					final Handler mHandler) {

				final String requstContact = HttpToolEx.onRequestFormat(params,
						"83100011");
				try {
					String result = HttpToolEx.executePostByClient(requstContact);
					ICELog.e("!!!", "查询车主未完成订单            " + result);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					// 0 - 成功
					final String status = jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					// Unlike the list queries, ANS_COMM_DATA is not read here; whenever MSG_CODE
					// is 0 a model is built from record 0 and sent.
					if ("0".equals(status)) {

						// 只解析第一条订单
						ValetParkingUnfinishOrderModel model = new ValetParkingUnfinishOrderModel();
						// 费用，小时为单位
						model.setFeeHour(jsonResult.getValue(HttpToolEx
								.getData(0) + "/feehour"));
						// 费用，服务费
						model.setFeeSrv(jsonResult.getValue(HttpToolEx
								.getData(0) + "/feesrv"));
						// 费用,费用描述
						model.setFeeDesc(jsonResult.getValue(HttpToolEx
								.getData(0) + "/feedesc"));
						// ID
						model.setId(jsonResult.getValue(HttpToolEx.getData(0)
								+ "/id"));
						// Key图片
						model.setPhotokey(jsonResult.getValue(HttpToolEx
								.getData(0) + "/photokey"));
						// 场地名称
						model.setSiteName(jsonResult.getValue(HttpToolEx
								.getData(0) + "/site_name"));
						Message msg = new Message();
						// 4015 marks msg.obj as a single ValetParkingUnfinishOrderModel rather
						// than a list, so the receiver must cast accordingly.
						msg.what = 4015;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						final String error = jsonResult
								.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						// Same failure path as the other queries: the server's MSG_TEXT goes
						// through Tool.sendErrorReturnHander and no 4015 message is sent.
						Tool.sendErrorReturnHander(mHandler, error);
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		// As with every query here, the method returns before any network work finishes.
		tm.startICEThread(params);
	}

	/**
	 * 查询代客泊车订单状态
	 * 
	 * @param order_id
	 * @param mHandler
	 */
	public static void queryOrderStatus(final String order_id,
			final Handler mHandler) {

		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		// Only order_id is sent, yet the reply below is parsed as a list of records rather than
		// one.
		final ICEParameterModel p1 = new ICEParameterModel("order_id", order_id);

		params.add(p1);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(final List<ICEParameterModel> params,
					final Handler mHandler) {

				final String requstContact = HttpToolEx.onRequestFormat(params,
						"83100005");
				try {
					String result = HttpToolEx.executePostByClient(requstContact);
					ICELog.e("!!!", "查询代客泊车订单状态              " + result);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					// 0 - 成功
					final String status = jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(status)) {

						List<ValetParkingOrderStatusModel> models = new ArrayList<ValetParkingOrderStatusModel>();

						// Same count-driven parsing as the comment query: the count at
						// ANS_COMM_DATA bounds the loop, and a count of 0 still yields an empty
						// list sent as a success.
						int count = jsonResult
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");

						for (int i = 0; i < count; i++) {
							// Each record fills a fresh model field by field; every value, amounts
							// and times included, stays a string, so any numeric or date parsing
							// is left to the receiver.
							ValetParkingOrderStatusModel model = new ValetParkingOrderStatusModel();
							// 订单开始计费时间
							model.setBeginTime(jsonResult.getValue(HttpToolEx
									.getData(i) + "/begin_time"));
							// 车辆照片
							model.setCarPhotoUrl(jsonResult.getValue(HttpToolEx
									.getData(i) + "/car_photo_url"));
							// 计价金额(total)
							model.setChargeAmt(jsonResult.getValue(HttpToolEx
									.getData(i) + "/charge_amt"));
							// 订单结束计费时间
							model.setEndTime(jsonResult.getValue(HttpToolEx
									.getData(i) + "/end_time"));
							// 现金账户可用资金余额
							model.setFundbalAmt(jsonResult.getValue(HttpToolEx
									.getData(i) + "/fundbal_amt"));
							// 代客泊车结束取车成功车辆接取方CUST_ID
							model.setGetterCustId(jsonResult.getValue(HttpToolEx
									.getData(i) + "/getter_cust_id"));
							// 代客泊车结束取车成功车辆接取方姓名
							model.setGetterName(jsonResult.getValue(HttpToolEx
									.getData(i) + "/getter_name"));
							// 代客泊车结束取车成功车辆接取方电话
							model.setGetterPhone(jsonResult.getValue(HttpToolEx
									.getData(i) + "/getter_phone"));
							// Key图片URL
							model.setKeyPhotoUrl(jsonResult.getValue(HttpToolEx
									.getData(i) + "/key_photo_url"));
							// 订单产生时间
							model.setOccurTime(jsonResult.getValue(HttpToolEx
									.getData(i) + "/occur_time"));
							// 订单状态
							model.setOrderStatus(jsonResult.getValue(HttpToolEx
									.getData(i) + "/order_status"));
							// 车辆号牌照片URL
							model.setPanelPhotoUrl(jsonResult.getValue(HttpToolEx
									.getData(i) + "/panel_photo_url"));
							// 停车费用
							model.setParkAmt(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/park_amt"));
							// 停车费用金额
							model.setParkFee(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/park_fee"));
							// 停车时间
							model.setParkTime(jsonResult.getValue(HttpToolEx
									.getData(i) + "/park_time"));
							// 取车码
							model.setPassCode(jsonResult.getValue(HttpToolEx
									.getData(i) + "/pass_code"));
							// 支付方式
							model.setPayMode(jsonResult.getValue(HttpToolEx
									.getData(i) + "/pay_mode"));
							// 优惠金额
							model.setPreferAmt(jsonResult.getValue(HttpToolEx
									.getData(i) + "/prefer_amt"));
							// 代客泊车正常返车或异常返车成功车辆返车方CUST_ID
							model.setReturnerCustId(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/returner_cust_id"));
							// 代客泊车正常返车或异常返车成功车辆返车方姓名
							model.setReturnerName(jsonResult.getValue(HttpToolEx
									.getData(i) + "/returner_name"));
							// 代客泊车正常返车或异常返车成功车辆返车方电话
							model.setReturnerPhone(jsonResult.getValue(HttpToolEx
									.getData(i) + "/returner_phone"));
							// 服务费用
							model.setServiceFee(jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/service_fee"));
							// 订单描述
							model.setOrderDes(jsonResult.getValue(HttpToolEx
									.getData(i) + "/order_des"));

							models.add(model);
						}

						Message msg = new Message();
						// 4016 delivers a List of ValetParkingOrderStatusModel, which may be
						// empty, so receivers must not assume an element at index 0.
						msg.what = 4016;
						msg.obj = models;
						mHandler.sendMessage(msg);

					} else {
						final String error = jsonResult
								.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, error);
					}

				} catch (ClientProtocolException e) {
					// Transport failures reach the Handler through Tool.sendErrorHander with the
					// exception text, not through a 4016 message.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
	}

	/**
	 * 查询代泊车员基本信息
	 * 
	 * @param parkerId
	 * @param mHandler
	 */
	public static void querySignleParkerBaseInfo(final String parkerId,
			final Handler mHandler) {

		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		// The parker id is sent under the field name cust_id, so the server receives it as a
		// customer id.
		final ICEParameterModel p1 = new ICEParameterModel("cust_id", parkerId);

		params.add(p1);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(final List<ICEParameterModel> params,
					final Handler mHandler) {

				final String requstContact = HttpToolEx.onRequestFormat(params,
						"83100006");
				try {
					String result = HttpToolEx.executePostByClient(requstContact);
					ICELog.e("!!!", "查询代泊车员基本信息            "+result);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					// 0 - 成功
					final String status = jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					// Only record 0 is read on success, without consulting ANS_COMM_DATA, and the
					// result goes out as one model.
					if ("0".equals(status)) {

						// Note the reply field is photo_key here, whereas the comment and
						// unfinished-order queries read photokey; the paths are not
						// interchangeable.
						ValetParkingParkerInfoModel model = new ValetParkingParkerInfoModel();
						// 本月取消订单数
						model.setCancelOrderNum(jsonResult
								.getValue(HttpToolEx.getData(0) + "/cancel_order_num"));
						// 取消率
						model.setCancelRatio(jsonResult
								.getValue(HttpToolEx.getData(0) + "/cancel_ratio"));
						// 客户ID
						model.setCustId(jsonResult.getValue(HttpToolEx
								.getData(0) + "/cust_id"));
						// 驾龄
						model.setDrivingYears(jsonResult
								.getValue(HttpToolEx.getData(0)
										+ "/driving_years"));
						// 雇佣状态
						model.setEmployStatus(jsonResult.getValue(HttpToolEx
								.getData(0) + "/employ_status"));
						// ID
						model.setId(jsonResult.getValue(HttpToolEx.getData(0)
								+ "/id"));
						// idcode 认证id值
						model.setIdCode(jsonResult.getValue(HttpToolEx
								.getData(0) + "/idcode"));
						// idtype 认证id类型
						model.setIdType(jsonResult.getValue(HttpToolEx
								.getData(0) + "/idtype"));
						// 所属节点
						model.setNodeId(jsonResult.getValue(HttpToolEx
								.getData(0) + "/node_id"));
						// 本月订单数
						model.setOrderNum(jsonResult.getValue(HttpToolEx
								.getData(0) + "/order_num"));
						// 泊车员姓名
						model.setParkerName(jsonResult.getValue(HttpToolEx
								.getData(0) + "/parker_name"));
						// 图片KEY
						model.setPhotoKey(jsonResult.getValue(HttpToolEx
								.getData(0) + "/photo_key"));
						// 信用分
						model.setScore(jsonResult.getValue(HttpToolEx
								.getData(0) + "/score"));
						// 所属场地ID
						model.setSiteCode(jsonResult.getValue(HttpToolEx
								.getData(0) + "/site_code"));
						// 所属场地名称
						model.setSiteName(jsonResult.getValue(HttpToolEx
								.getData(0) + "/site_name"));
						// 状态
						model.setStatus(jsonResult.getValue(HttpToolEx
								.getData(0) + "/status"));
						// 手机号
						model.setCellPhone(jsonResult.getValue(HttpToolEx
								.getData(0) + "/cellphone"));

						Message msg = new Message();
						// 4017 tells the receiver that msg.obj is a single
						// ValetParkingParkerInfoModel.
						msg.what = 4017;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						final String error = jsonResult
								.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, error);
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		// Starts the request; the caller learns the outcome only through mHandler.
		tm.startICEThread(params);
	}

	/**
	 * 代客泊车查询车辆停放信息
	 * 
	 * @param parkerId
	 * @param mHandler
	 */
	public static void queryCarLoactionInfo(final String parkerId,
			final Handler mHandler) {

		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		// Although the argument is named parkerId, its value is sent as order_id, so callers must
		// pass an order id for this query.
		final ICEParameterModel p1 = new ICEParameterModel("order_id", parkerId);

		params.add(p1);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(final List<ICEParameterModel> params,
					final Handler mHandler) {

				final String requstContact = HttpToolEx.onRequestFormat(params,
						"83100007");
				try {
					String result = HttpToolEx.executePostByClient(requstContact);
					ICELog.e("!!!", "代客泊车查询车辆停放信息            "+result);
					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					// 0 - 成功
					final String status = jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(status)) {

						// Only record 0 is read; the take-car code comes from the field passcode,
						// unlike the pass_code path read in queryOrderStatus, so the two must not
						// be swapped.
						ValetParkingCarLoactionInfoModel model = new ValetParkingCarLoactionInfoModel();
						// 车辆照片URL
						model.setCarPhotoUrl(jsonResult.getValue(HttpToolEx
								.getData(0) + "/car_photo_url"));
						// Key图片URL
						model.setKeyPhotoUrl(jsonResult.getValue(HttpToolEx
								.getData(0) + "/key_photo_url"));
						// 车辆号牌照片URL
						model.setPanelPhotoUrl(jsonResult.getValue(HttpToolEx
								.getData(0) + "/panel_photo_url"));
						// 车辆停放位置
						model.setParkName(jsonResult.getValue(HttpToolEx
								.getData(0) + "/park_name"));
						// 车辆停放时间
						model.setParkerStime(jsonResult.getValue(HttpToolEx
								.getData(0) + "/parker_stime"));
						// 取车码
						model.setPassCode(jsonResult.getValue(HttpToolEx
								.getData(0) + "/passcode"));

						Message msg = new Message();
						// 4018 tells the receiver that msg.obj is a single
						// ValetParkingCarLoactionInfoModel.
						msg.what = 4018;
						msg.obj = model;
						mHandler.sendMessage(msg);

					} else {
						final String error = jsonResult
								.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						// A non-zero MSG_CODE sends the server's MSG_TEXT instead, and no 4018
						// message follows.
						Tool.sendErrorReturnHander(mHandler, error);
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		// Returns immediately; success, server errors and transport errors all arrive later as
		// separate Handler messages.
		tm.startICEThread(params);
	}
}
