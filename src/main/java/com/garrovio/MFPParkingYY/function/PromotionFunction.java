/*
 * Queries parking promotions and the stores tied to them from a remote service, and delivers the
 * parsed results to an Android Handler. Each public method packs its arguments into a list of
 * ICEParameterModel name/value pairs. It then registers a ThreadListener on a new ICEThreadModel
 * built around the caller's handler and starts it with that list. The listener formats the list
 * with a service ID, posts it through HttpToolEx and turns the reply into model objects. Results
 * reach the handler as a Message whose what code names the query; a non-zero MSG_CODE or an
 * exception goes through Tool's error helpers instead.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.model.ICEThreadModel.ThreadListener;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.PromotionSubject;
import com.garrovio.MFPParkingYY.model.StorefrontModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 广场系
 * @summary广场系
 */
public class PromotionFunction {

	/**
	 * Service IDs passed to onRequestFormat; each query method uses exactly one of them to tag its
	 * request.
	 */
	private static final String SERVICE_ID_TOPICINFO_QUERY = "87106001";
	private static final String SERVICE_ID_PARK_STORE_QUERY = "87106002";
	private static final String SERVICE_ID_STOP_TOPIC_QUREY = "85405005";

	/**
	 * Key names of the reply envelope: ANSWERS is an array whose first element holds the
	 * ANS_MSG_HDR header, with MSG_CODE and MSG_TEXT, and the ANS_COMM_DATA result rows.
	 */
	interface JsonKey {
		public static final String ANSWERS = "ANSWERS";
		public static final String ANS_MSG_HDR = "ANS_MSG_HDR";
		public static final String ANS_COMM_DATA = "ANS_COMM_DATA";
		public static final String MSG_CODE = "MSG_CODE";
		public static final String MSG_TEXT = "MSG_TEXT";
	}

	/**
	 * Shortcut that queries with topic type "0" and otherwise behaves like the five-argument
	 * overload, including its return of 1 and its handler replies.
	 */
	public int parkTopicInfoQuery(String statuses, int maxid, int maxcount,
			Handler mHandler) {
		return parkTopicInfoQuery(statuses, maxid, maxcount, "0", mHandler);
	}

	/**
	 * @category 停车场活动查询
	 * @param statuses
	 *            状态：多个状态用逗号隔开 状态
	 *            1-进行中(默认)、2-即将开始、3-已经结束(国际版、全国版) 0全部状态 (地区版)
	 * @param maxid
	 *            最小ID，分页查询用
	 * @param maxcount
	 *            最大结果数，分页查询用
	 * @param type
	 *            '0'全国版 '1'国际版
	 * @param mHandler
	 */
	public int parkTopicInfoQuery(String statuses, int maxid, int maxcount,
			String type, Handler mHandler) {
		// Parameters go out in the order status, maxid, maxcount, topictype; the counts become
		// text by concatenation, so maxid 0 and maxcount 20 are sent as "0" and "20", and a null
		// statuses becomes "null".
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel parameterHeader = new ICEParameterModel(
				"status", statuses + "");
		ICEParameterModel parameterMaxid = new ICEParameterModel("maxid", maxid
				+ "");
		ICEParameterModel parameterMaxcount = new ICEParameterModel("maxcount",
				maxcount + "");
		ICEParameterModel parameterTopictype = new ICEParameterModel(
				"topictype", type);
		params.add(parameterHeader);
		params.add(parameterMaxid);
		params.add(parameterMaxcount);
		params.add(parameterTopictype);

		// The thread model is built around the caller's handler, and the listener posts every
		// result or error to the handler it is handed.
		ICEThreadModel tm = new ICEThreadModel(mHandler);

		tm.setThreadListener(new ThreadListener() {
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// The request is built from the parameter list the listener receives, tagged with
				// the topic-info service ID.
				String param = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_TOPICINFO_QUERY);

				try {
					String myReservationString = HttpToolEx
							.executePostByClient(param);

					// JSON errors are caught inside the network try, so a malformed or incomplete
					// reply is reported through sendErrorHander just like a transport failure.
					try {
						// 处理返回的信息
						JSONObject myReservationResultObject = new JSONObject(
								myReservationString);
						// Only the first ANSWERS entry is read; getJSONArray and get throw
						// JSONException if the array is missing or empty, which lands in the catch
						// below.
						JSONObject ANSWERS0 = (JSONObject) myReservationResultObject
								.getJSONArray(JsonKey.ANSWERS).get(0);
						JSONObject ANS_MSG_HDR = (JSONObject) ANSWERS0
								.get(JsonKey.ANS_MSG_HDR);
						int code = ANS_MSG_HDR.getInt(JsonKey.MSG_CODE);
						// MSG_CODE 0 means success; any other code forwards the server's MSG_TEXT
						// through sendErrorReturnHander and builds no list.
						if (code == 0) {
							JSONArray ANS_COMM_DATA = ANSWERS0
									.getJSONArray(JsonKey.ANS_COMM_DATA);
							int size = ANS_COMM_DATA.length();
							List<PromotionSubject> myReservationModels = new ArrayList<PromotionSubject>();
							// An empty ANS_COMM_DATA array still produces a message, with an empty
							// list. Every field is read with getString or getDouble, so one row
							// lacking a key aborts the whole reply with a JSONException.
							for (int i = 0; i < size; i++) {
								JSONObject tmp = (JSONObject) ANS_COMM_DATA
										.get(i);
								PromotionSubject myReservationModel = new PromotionSubject();

								myReservationModel.setPtId(tmp.getString("id"));
								myReservationModel.setPtContent(tmp
										.getString("content"));
								myReservationModel.setPtTitle(tmp
										.getString("title"));
								myReservationModel.setPtStatus(tmp
										.getString("status"));
								myReservationModel.setPtSpecial(tmp
										.getString("special"));
								myReservationModel.setPtIsfree(tmp
										.getString("isfree"));
								myReservationModel.setPtUrl(tmp
										.getString("url"));
								// The image path is the server base URL with the row's yun_name
								// appended.
								myReservationModel
										.setPhotoPath(HttpToolEx.URL_IMG_SERVER
												+ tmp.getString("yun_name"));
								// Coordinates arrive scaled by a million: a lat of 31230416
								// becomes 31.230416 degrees.
								myReservationModel.setPtLat(tmp
										.getDouble("lat") / 1E6);
								myReservationModel.setPtLng(tmp
										.getDouble("lng") / 1E6);
								myReservationModel.setDate(tmp
										.getString("add_datetime"));
								myReservationModels.add(myReservationModel);
							}

							// what 45 marks a topic list, and msg.obj holds a List of
							// PromotionSubject; stopTopicQuery posts the same code and type.
							Message msg = new Message();
							msg.what = 45;
							msg.obj = myReservationModels;
							mHandler.sendMessage(msg);

						} else {
							String text = ANS_MSG_HDR
									.getString(JsonKey.MSG_TEXT);
							Tool.sendErrorReturnHander(mHandler, text);
						}
					} catch (JSONException e) {
						Tool.sendErrorHander(mHandler, e.toString());
					}

				} catch (ClientProtocolException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				} catch (IOException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				}
			}
		});

		tm.startICEThread(params);
		// The 1 is returned right after startICEThread returns, whatever the request's later
		// outcome; results arrive only through the handler.
		return 1;
	}

	/**
	 * 停车场店铺信息查询
	 * 
	 * @category：
	 * @param tp_id
	 *            话题id
	 * @param maxid
	 *            最小ID，分页查询用
	 * @param maxcount
	 *            最大结果数，分页查询用
	 */
	public int parkStoreQuery(String tp_id, int maxid, int maxcount,
			Handler mHandler) {

		// Sends tp_id, maxid and maxcount; the topic ID goes out unchanged while the two counts
		// are converted to text.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel parameterHeader = new ICEParameterModel("tp_id",
				tp_id);
		ICEParameterModel parameterMaxid = new ICEParameterModel("maxid", maxid
				+ "");
		ICEParameterModel parameterMaxcount = new ICEParameterModel("maxcount",
				maxcount + "");
		params.add(parameterHeader);
		params.add(parameterMaxid);
		params.add(parameterMaxcount);

		ICEThreadModel tm = new ICEThreadModel(mHandler);

		tm.setThreadListener(new ThreadListener() {
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				String param = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_PARK_STORE_QUERY);

				try {
					String myReservationString = HttpToolEx
							.executePostByClient(param);

					// 处理返回的信息
					ICEJson myReservationResultObject = new ICEJson();
					// Unlike parkTopicInfoQuery, the reply is read through ICEJson path lookups
					// instead of org.json objects, so only the two transport exceptions are caught
					// here.
					myReservationResultObject.parsingJson(myReservationString);

					// The code is compared against the literal "0", so a null from getValue makes
					// the test false rather than throwing, and the error branch runs.
					if ("0".equals(myReservationResultObject
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

						List<StorefrontModel> resultList = new ArrayList<StorefrontModel>();

						// The row count comes from getValueToInt on the ANS_COMM_DATA path, and
						// HttpToolEx.getData(i) gives the prefix each field name is appended to,
						// so row i's title is read at getData(i) + "/title".
						int size = myReservationResultObject
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < size; i++) {
							StorefrontModel temp = new StorefrontModel();
							temp.setPsId(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/id"));
							temp.setPsTitle(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/title"));
							temp.setContent(myReservationResultObject
									.getValue(HttpToolEx.getData(i)
											+ "/content"));
							// Score is read as an int, while the photo path again joins
							// URL_IMG_SERVER with yun_name.
							temp.setScore(myReservationResultObject
									.getValueToInt(HttpToolEx.getData(i)
											+ "/score"));
							temp.setPhotoPath(HttpToolEx.URL_IMG_SERVER
									+ myReservationResultObject
											.getValue(HttpToolEx.getData(i)
													+ "/yun_name"));
							temp.setPsPtid(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/pt_id"));
							temp.setPsUrl(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/url"));
							// lat and lng are divided by 1E6 as in the topic query, so 121473701
							// becomes 121.473701.
							temp.setLat(myReservationResultObject
									.getValueToDouble(HttpToolEx
											.getData(i) + "/lat") / 1E6);
							temp.setLng(myReservationResultObject
									.getValueToDouble(HttpToolEx
											.getData(i) + "/lng") / 1E6);
							resultList.add(temp);
						}
						// what 47 marks a store list, and msg.obj holds a List of StorefrontModel.
						Message msg = new Message();
						msg.what = 47;
						msg.obj = resultList;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(
								mHandler,
								myReservationResultObject
										.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}

				} catch (ClientProtocolException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				} catch (IOException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				}
			}
		});

		tm.startICEThread(params);
		return 1;
	}

	/**
	 * @category 停车活动查询
	 * @param status
	 *            多个状态用逗号隔开 状态 1-进行中(默认)、2-即将开始、3-已经结束、0-全部状态
	 * @param maxid
	 *            最小ID，分页查询用
	 * @param maxcount
	 *            最大结果数，分页查询用
	 */
	public void stopTopicQuery(String status, int maxid, int maxcount,
			Handler mHandler) {
		// Unlike the other queries this one returns nothing, and its first parameter, cust_id, is
		// always sent as "0".
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel parameterCustId = new ICEParameterModel("cust_id", "0");
		ICEParameterModel parameterTopicstatus = new ICEParameterModel(
				"topicstatus", status);
		ICEParameterModel parameterMaxid = new ICEParameterModel("maxid", maxid
				+ "");
		ICEParameterModel parameterMaxcount = new ICEParameterModel("maxcount",
				maxcount + "");

		params.add(parameterCustId);
		params.add(parameterTopicstatus);
		params.add(parameterMaxid);
		params.add(parameterMaxcount);

		ICEThreadModel tm = new ICEThreadModel(mHandler);

		tm.setThreadListener(new ThreadListener() {
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				String param = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_STOP_TOPIC_QUREY);

				try {

					String myReservationString = HttpToolEx
							.executePostByClient(param);

					// 处理返回的信息
					ICEJson myReservationResultObject = new ICEJson();
					myReservationResultObject.parsingJson(myReservationString);

					if ("0".equals(myReservationResultObject
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

						// Rows here fill fewer fields than in parkTopicInfoQuery: no status,
						// coordinates or date are set.
						List<PromotionSubject> resultList = new ArrayList<PromotionSubject>();

						int size = myReservationResultObject
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < size; i++) {
							PromotionSubject temp = new PromotionSubject();
							temp.setPtId(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/id"));
							temp.setPtContent(myReservationResultObject
									.getValue(HttpToolEx.getData(i)
											+ "/content"));
							temp.setPtTitle(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/title"));
							temp.setPtSpecial(myReservationResultObject
									.getValue(HttpToolEx.getData(i)
											+ "/special"));
							temp.setPtIsfree(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/isfree"));
							temp.setPtUrl(myReservationResultObject
									.getValue(HttpToolEx.getData(i) + "/url"));
							// The photo path is the raw photokey value with no URL_IMG_SERVER
							// prefix, so consumers get a key rather than a full URL from this
							// query.
							temp.setPhotoPath(myReservationResultObject
									.getValue(HttpToolEx.getData(i)
											+ "/photokey"));
							resultList.add(temp);
						}

						// Posted with the same what 45 as parkTopicInfoQuery, so a handler shared
						// by both cannot tell the two replies apart by code.
						Message msg = new Message();
						msg.what = 45;
						msg.obj = resultList;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(
								mHandler,
								myReservationResultObject
										.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				} catch (IOException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				}
			}
		});

		tm.startICEThread(params);
	}

}
