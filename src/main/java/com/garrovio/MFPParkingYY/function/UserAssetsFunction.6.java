/*
 * Sends user-asset requests to the parking server and turns each reply into a handler message. The
 * requests cover buying parking minutes, reading remaining bought time, ending roadside parking,
 * and listing or detailing valet sites. Every method follows the same path: it packs its arguments
 * as named ICEParameterModel entries, sets a listener on a new ICEThreadModel, then calls
 * startICEThread. Inside the listener the parameters are formatted with
 * HttpToolEx.onRequestFormat, posted with executePostByClient and parsed with ICEJson. A reply
 * whose MSG_CODE is "0" becomes a Message whose what value (4009 to 4013) tells the caller which
 * request succeeded; other codes forward MSG_TEXT through Tool.sendErrorReturnHander, and
 * transport exceptions go through Tool.sendErrorHander. No state is shared between calls.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.RoadsideModel;
import com.garrovio.MFPParkingYY.model.ValetParkingDetailModel;
import com.garrovio.MFPParkingYY.model.ValetParkingListModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Static request helpers for user assets: buying parking time, querying remaining
 * parking time, ending road parking, and looking up valet parking sites. Each helper
 * builds its parameters, runs the request on a background thread and reports the
 * result through a handler.
 */
public class UserAssetsFunction {

	/**
	 * Posts the position, seat, car, amount and minutes as a purchase; on success the handler
	 * receives what 4009 with the seat_code string as obj. The parameters are final because the
	 * anonymous listener captures session_id, and inside the listener the handler parameter
	 * shadows the outer mHandler.
	 */
	public static void buyParkTimeMins(final String lng, final String lat,
			final String seat_no, final String car_id, final String amount,
			final String buy_mins, final String session_id,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel modelLng = new ICEParameterModel("lng", lng);
		ICEParameterModel modelLat = new ICEParameterModel("lat", lat);
		ICEParameterModel modelSeat_no = new ICEParameterModel("seat_no",
				seat_no);
		ICEParameterModel modelCar_id = new ICEParameterModel("car_id", car_id);
		ICEParameterModel modelAmount = new ICEParameterModel("amount", amount);
		ICEParameterModel modelBuy_mins = new ICEParameterModel("buy_mins",
				buy_mins);
		params.add(modelLng);
		params.add(modelLat);
		params.add(modelSeat_no);
		params.add(modelCar_id);
		params.add(modelAmount);
		params.add(modelBuy_mins);
		// The listener is set before startICEThread so the started thread has the request logic to
		// run; the order of these two calls must be kept in every method here.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> param,
					Handler mHandler) {
				// session_id is passed as the second argument, where the other methods here pass a
				// fixed code string instead.
				String responseParams = HttpToolEx.onRequestFormat(param,
						session_id);
				try {
					String content = HttpToolEx
							.executePostByClient(responseParams);

					ICEJson json = new ICEJson();
					json.parsingJson(content);
					// MSG_CODE comes from the header of the first answer; writing the comparison
					// as "0".equals keeps a missing code (null) on the error branch instead of
					// throwing.
					String msgCode = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(msgCode)) {
						json.getValue(HttpToolEx.getData(0) + "/order_id");
						// Only seat_code is forwarded; getData(0) gives the path prefix of the
						// first data row, so a reply with several rows still reports only the
						// first.
						String seat_code = json.getValue(HttpToolEx.getData(0)
								+ "/seat_code");
						Message msg = new Message();
						msg.what = 4009;
						msg.obj = seat_code;
						mHandler.sendMessage(msg);
					} else {
						String msgText = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msgText);
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		// The method is void, so the handler messages are the caller's only view of the outcome.
		tm.startICEThread(params);
	}

	/**
	 * Sends the user id and member phone and answers with what 4010 carrying a RoadsideModel,
	 * whether or not any parking record was found.
	 */
	public static void queryParkRestTime(final String userid,
			final String memberPhone, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel modelUserID = new ICEParameterModel("userid", userid);
		ICEParameterModel modelMemberPhone = new ICEParameterModel(
				"memberPhone", memberPhone);
		params.add(modelUserID);
		params.add(modelMemberPhone);
		Log.e("$$$", "userid = " + userid + ", memberPhone = " + memberPhone);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> param,
					Handler mHandler) {
				// A fixed code string is passed here instead of a session id, unlike
				// buyParkTimeMins.
				String responseParams = HttpToolEx.onRequestFormat(param,
						"87701051");
				try {
					String content = HttpToolEx
							.executePostByClient(responseParams);

					ICEJson json = new ICEJson();
					json.parsingJson(content);Log.e("$$$", "000"+content);
					String msgCode = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(msgCode)) {
						// ANS_COMM_DATA is used as the row count; only the first row is read even
						// when the count is above one.
						int resultCount = json.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						RoadsideModel model = new RoadsideModel();
						model.setResultCount(resultCount);
						// With a count of 0 the handler still gets what 4010, but the model
						// carries only resultCount = 0 and every other field keeps its default, so
						// the count is the only way to tell an empty result from a filled one.
						if (resultCount > 0) {
							// Reply keys and model setters use different names: isRenew goes to
							// setAuto, parkSeatCode to setNo, buytime to setSumTime, remainTime to
							// setTime and parkRegionName to setRoadno.
							String isRenew = json.getValue(HttpToolEx.getData(0)
									+ "/isRenew");
							model.setAuto(isRenew);
							String carno = json.getValue(HttpToolEx.getData(0)
									+ "/carno");
							model.setCarno(carno);

							String parkSeatCode = json.getValue(HttpToolEx
									.getData(0) + "/parkSeatCode");
							model.setNo(parkSeatCode);

							// buyParkMoney is the only value read as a float, while buytime and
							// remainTime are read as ints.
							float buyParkMoney = json.getValueToFloat(HttpToolEx
									.getData(0) + "/buyParkMoney");
							model.setMoney(buyParkMoney);

							int buyTime = json.getValueToInt(HttpToolEx
									.getData(0) + "/buytime");
							model.setSumTime(buyTime);

							int remainTime = json.getValueToInt(HttpToolEx
									.getData(0) + "/remainTime");
							model.setTime(remainTime);

							String parkRegionName = json.getValue(HttpToolEx
									.getData(0) + "/parkRegionName");
							model.setRoadno(parkRegionName);
						}
						Message msg = new Message();
						msg.what = 4010;
						msg.obj = model;
						mHandler.sendMessage(msg);
					} else {
						String msgText = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msgText);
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
	 * 路侧停车出场
	 * 
	 * @param seatCode
	 * @param mHandler
	 */
	public static void terminateRoadParkOut(final String seatCode,
			final Handler mHandler) {
		// Only the seat code is sent; success is signalled by what 4011 with no obj, so the
		// handler learns nothing else from the reply.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel modelSeatCode = new ICEParameterModel("seat_code",
				seatCode);
		params.add(modelSeatCode);

		Log.e("!!!", "seatCode    " + seatCode);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> param,
					Handler mHandler) {
				String responseParams = HttpToolEx.onRequestFormat(param,
						"87701030");
				try {
					String content = HttpToolEx
							.executePostByClient(responseParams);

					ICEJson json = new ICEJson();
					json.parsingJson(content);Log.e("!!!", "result    " + content);
					String msgCode = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(msgCode)) {
						Message msg = new Message();
						msg.what = 4011;
						mHandler.sendMessage(msg);
					} else {
						String msgText = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msgText);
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
	 * Radius, position, sort key, maxid and maxcount are sent as strings, unchanged; the sites
	 * arrive as what 4012 with a List of ValetParkingListModel, which may be empty.
	 */
	public static void queryTakeParkSiteList(final String radius,
			final String lng, final String lat, final String orderBy,
			final String maxId, final String maxCount, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel modelRadius = new ICEParameterModel("radius", radius);
		ICEParameterModel modelLng = new ICEParameterModel("lng", lng);
		ICEParameterModel modelLat = new ICEParameterModel("lat", lat);
		// The request keys are lowercase orderby, maxid and maxcount even though the Java
		// parameters are camel case.
		ICEParameterModel modelOrderby = new ICEParameterModel("orderby",
				orderBy);
		ICEParameterModel modelMaxid = new ICEParameterModel("maxid", maxId);
		ICEParameterModel modelMaxcount = new ICEParameterModel("maxcount",
				maxCount);
		params.add(modelRadius);
		params.add(modelLng);
		params.add(modelLat);
		params.add(modelOrderby);
		params.add(modelMaxid);
		params.add(modelMaxcount);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> param,
					Handler mHandler) {
				String responseParams = HttpToolEx.onRequestFormat(param,
						"83100001");
				try {
					String content = HttpToolEx
							.executePostByClient(responseParams);

					ICELog.e("!!!", "代客泊车列表查询            " + content);

					ICEJson json = new ICEJson();
					json.parsingJson(content);
					String msgCode = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(msgCode)) {
						List<ValetParkingListModel> list = new ArrayList<ValetParkingListModel>();
						int resultCount = json.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						// With ANS_COMM_DATA of 3 the loop reads rows getData(0) through
						// getData(2) and builds three models in reply order; with a count of 0 or
						// less the list stays empty but is still sent as a success.
						for (int i = 0; i < resultCount; i++) {
							ValetParkingListModel model = new ValetParkingListModel();
							String siteName = json.getValue(HttpToolEx
									.getData(i) + "/site_name");
							model.setSiteName(siteName);

							String siteCode = json.getValue(HttpToolEx
									.getData(i) + "/site_code");
							model.setSiteCode(siteCode);

							String distance = json.getValue(HttpToolEx
									.getData(i) + "/distance");
							model.setDistance(distance);

							String feeHour = json.getValue(HttpToolEx
									.getData(i) + "/feehour");
							model.setFeeHour(feeHour);

							String feeSrv = json.getValue(HttpToolEx.getData(i)
									+ "/feesrv");
							model.setFeeSrv(feeSrv);

							String preferFlag = json.getValue(HttpToolEx
									.getData(i) + "/preferflag");
							model.setPreferFlag(preferFlag);

							String appointFlag = json.getValue(HttpToolEx
									.getData(i) + "/appointflag");
							model.setAppointFlag(appointFlag);

							String address = json.getValue(HttpToolEx
									.getData(i) + "/address");
							model.setAddress(address);

							String isonline = json.getValue(HttpToolEx
									.getData(i) + "/isonline");
							model.setIsOnline(isonline);

							String photoKey = json.getValue(HttpToolEx
									.getData(i) + "/photokey");
							model.setPhotoKey(photoKey);

							// These local lng and lat shadow the method's lng and lat parameters;
							// they hold the site's coordinates from the reply, not the caller's
							// position.
							String lng = json
									.getValue(HttpToolEx.getData(i) + "/lng");
							model.setLng(lng);

							String lat = json
									.getValue(HttpToolEx.getData(i) + "/lat");
							model.setLat(lat);

							String feedesc = json.getValue(HttpToolEx.getData(i)
									+ "/feedesc");
							model.setFeeDesc(feedesc);

							// Every row is added even if some of its fields were absent, so for a
							// positive count the list size always equals resultCount.
							list.add(model);
						}
						Message msg = new Message();
						msg.what = 4012;
						msg.obj = list;
						mHandler.sendMessage(msg);
					} else {
						String msgText = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msgText);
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
	 * Unlike the list query, this does not read ANS_COMM_DATA: it always builds the model from row
	 * 0, so a success reply with no rows still yields what 4013 with whatever getValue returns for
	 * absent keys.
	 */
	public static void queryTakeParkSiteInfo(final String siteCode,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel modelSiteCode = new ICEParameterModel("site_code",
				siteCode);
		params.add(modelSiteCode);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> param,
					Handler mHandler) {
				String responseParams = HttpToolEx.onRequestFormat(param,
						"83100002");
				try {
					String content = HttpToolEx
							.executePostByClient(responseParams);

					ICELog.e("!!!", "查询代泊点详情            " + content);

					ICEJson json = new ICEJson();
					json.parsingJson(content);
					String msgCode = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					if ("0".equals(msgCode)) {
						// All values are kept as strings, including counts, fees, score and
						// coordinates, so any number parsing is left to the model's users.
						ValetParkingDetailModel model = new ValetParkingDetailModel();
						String addedserves = json.getValue(HttpToolEx
								.getData(0) + "/addedserves");
						model.setAddedServes(addedserves);

						String address = json.getValue(HttpToolEx.getData(0)
								+ "/address");
						model.setAddress(address);

						String addtime = json.getValue(HttpToolEx.getData(0)
								+ "/addtime");
						model.setAddTime(addtime);

						String appointflag = json.getValue(HttpToolEx
								.getData(0) + "/appointflag");
						model.setAppointFlag(appointflag);

						String audit = json.getValue(HttpToolEx.getData(0)
								+ "/audit");
						model.setAudit(audit);

						String businessCode = json.getValue(HttpToolEx
								.getData(0) + "/business_code");
						model.setBusinessCode(businessCode);

						String businesshours = json.getValue(HttpToolEx
								.getData(0) + "/businesshours");
						model.setBusinessHours(businesshours);

						String capacityNum = json.getValue(HttpToolEx
								.getData(0) + "/capacity_num");
						model.setCapacityNum(capacityNum);

						String ceilflag = json.getValue(HttpToolEx.getData(0)
								+ "/ceilflag");
						model.setCeilFlag(ceilflag);

						String ceilparkfee = json.getValue(HttpToolEx
								.getData(0) + "/ceilparkfee");
						model.setCeilParkFee(ceilparkfee);

						String commentNum = json.getValue(HttpToolEx
								.getData(0) + "/comment_num");
						model.setCommentNum(commentNum);

						String custId = json.getValue(HttpToolEx.getData(0)
								+ "/cust_id");
						model.setCustId(custId);

						String delflag = json.getValue(HttpToolEx.getData(0)
								+ "/delflag");
						model.setDelFlag(delflag);

						String feeamt = json.getValue(HttpToolEx.getData(0)
								+ "/feeamt");
						model.setFeeAmt(feeamt);

						String feedesc = json.getValue(HttpToolEx.getData(0)
								+ "/feedesc");
						model.setFeeDesc(feedesc);

						String feehour = json.getValue(HttpToolEx.getData(0)
								+ "/feehour");
						model.setFeeHour(feehour);

						String feeindex = json.getValue(HttpToolEx.getData(0)
								+ "/feeindex");
						model.setFeeIndex(feeindex);

						String feesrv = json.getValue(HttpToolEx.getData(0)
								+ "/feesrv");
						model.setFeeSrv(feesrv);

						String freeNum = json.getValue(HttpToolEx.getData(0)
								+ "/free_num");
						model.setFreeNum(freeNum);

						String id = json
								.getValue(HttpToolEx.getData(0) + "/id");
						model.setId(id);

						String isonline = json.getValue(HttpToolEx.getData(0)
								+ "/isonline");
						model.setIsOnline(isonline);

						String lat = json
								.getValue(HttpToolEx.getData(0) + "/lat");
						model.setLat(lat);

						String lng = json
								.getValue(HttpToolEx.getData(0) + "/lng");
						model.setLng(lng);

						String logon = json.getValue(HttpToolEx.getData(0)
								+ "/logon");
						model.setLogOn(logon);

						String nodeId = json.getValue(HttpToolEx.getData(0)
								+ "/node_id");
						model.setNodeId(nodeId);

						String orderNum = json.getValue(HttpToolEx.getData(0)
								+ "/order_num");
						model.setOrderNum(orderNum);

						String photokey = json.getValue(HttpToolEx.getData(0)
								+ "/photokey");
						model.setPhotoKey(photokey);

						String preferflag = json.getValue(HttpToolEx
								.getData(0) + "/preferflag");
						model.setPreferFlag(preferflag);

						String regionCode = json.getValue(HttpToolEx
								.getData(0) + "/region_code");
						model.setRegionCode(regionCode);

						String score = json.getValue(HttpToolEx.getData(0)
								+ "/score");
						model.setScore(score);

						// This local siteCode shadows the siteCode argument, so the model holds
						// the code the server returned, not the one that was sent.
						String siteCode = json.getValue(HttpToolEx.getData(0)
								+ "/site_code");
						model.setSiteCode(siteCode);

						String siteName = json.getValue(HttpToolEx.getData(0)
								+ "/site_name");
						model.setSiteName(siteName);

						Message msg = new Message();
						msg.what = 4013;
						msg.obj = model;
						mHandler.sendMessage(msg);
					} else {
						String msgText = json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
						Tool.sendErrorReturnHander(mHandler, msgText);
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

}
