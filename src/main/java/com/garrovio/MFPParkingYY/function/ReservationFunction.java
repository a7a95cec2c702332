/*
 * Sends parking-reservation requests to a remote service and reports back through an Android
 * Handler: booking a lock, listing reservations, cancelling one and setting a lock flag. Each
 * method turns its arguments into named ICEParameterModel pairs, attaches a ThreadListener to a
 * new ICEThreadModel and starts it with the list. The listener formats the list with its method's
 * service ID, posts it through HttpToolEx and sends the outcome to the handler. The what codes
 * differ per call: 4006 and 4007 carry the reply header in a Bundle, 12 a parsed list, and 10 the
 * raw reply text. Every method routes transport exceptions to Tool.sendErrorHander.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.model.ICEThreadModel.ThreadListener;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.MyReservationModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * @category 预约系
 * @summary 预约系
 */
public class ReservationFunction {

	/**
	 * One service ID per public method, passed to onRequestFormat when that method's request is
	 * built.
	 */
	private static final String SERVICE_ID_PARK_APPOINT = "87202001";
	private static final String SERVICE_ID_PARK_APPOINT_QUERY = "87202002";
	private static final String SERVICE_ID_PARK_APPOINT_CANCEL = "87202103";
	private static final String SERVICE_ID_SEND_LOCK_FLAG = "87202014";
	
	/**
	 * @category停车预约上锁
	 * @param cust_id
	 *            用户ID
	 * @param park_code
	 *            停车场编码(必填)
	 * @param region_code
	 *            停车场地区归属
	 * @param locktype
	 *            预约锁类型 (0-车位锁、1-地锁、2-车牌锁、9-无锁)(必填)
	 * @param seat_code
	 *            车位编号 (locktype!=2时此项必填)
	 * @param pretime
	 *            预约时间(必填)
	 * @param preamt
	 *            预约费用(必填)
	 * @param mHandler
	 */
	public int appointParkLock(String cust_id, String park_code,
			String region_code, int locktype, String seat_code,
			String pretime, String preamt, Handler mHandler) {
		// Seven parameters are sent. Every value but region_code is concatenated with an empty
		// string, so locktype 1 becomes "1" and a null argument goes out as the text "null", while
		// a null region_code stays null.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel parameterCustId = new ICEParameterModel("cust_id",
				cust_id + "");
		ICEParameterModel parameterParkCode = new ICEParameterModel(
				"park_code", park_code + "");
		ICEParameterModel parameterLockType = new ICEParameterModel(
				"locktype", locktype + "");
		ICEParameterModel parameterSeatCode = new ICEParameterModel(
				"seat_code", seat_code + "");
		ICEParameterModel parameterPreTime = new ICEParameterModel("pretime",
				pretime + "");
		ICEParameterModel parameterPreAmt = new ICEParameterModel("preamt",
				preamt + "");
		ICEParameterModel parameterRegionCode = new ICEParameterModel(
				"region_code", region_code);

		params.add(parameterCustId);
		params.add(parameterParkCode);
		params.add(parameterLockType);
		params.add(parameterSeatCode);
		params.add(parameterPreTime);
		params.add(parameterPreAmt);
		params.add(parameterRegionCode);

		ICEThreadModel tm = new ICEThreadModel(mHandler);

		tm.setThreadListener(new ThreadListener() {
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// The formatted request is logged before the post, and the raw reply after it.
				String param = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_PARK_APPOINT);
				Log.e("!!!","车位预约            "+param);
				try {

					String appointParkLockResult = HttpToolEx.executePostByClient(param);

					Log.d("!!!","车位预约            "+appointParkLockResult);
					// 处理返回的信息
					ICEJson appointParkLockResultObject = new ICEJson();
					appointParkLockResultObject.parsingJson(appointParkLockResult);

					// The reply is posted with what 4006 whether or not the booking succeeded; the
					// caller must read msgCode from the Bundle, with msgText alongside, to tell
					// success from refusal.
					Message msg = new Message();
					msg.what = 4006;
					Bundle bundle = new Bundle();
					bundle.putString("msgCode", appointParkLockResultObject
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"));
					bundle.putString("msgText", appointParkLockResultObject
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					msg.setData(bundle);
					mHandler.sendMessage(msg);

				} catch (ClientProtocolException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				} catch (IOException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				}
			}
		});

		tm.startICEThread(params);
		// Returns 1 once the thread has been started; the booking result arrives only through the
		// handler.
		return 1;
	}
	
	/***
	 * @category 查询预约详情
	 * @param cust_id
	 *            用户id
	 * @param locktype
	 *            预约锁类型 (0-车位锁、1-地锁、2-车牌锁、9-无锁)
	 * @param fixflag
	 *            是否常规预约(0-非常规,1-常规)
	 * @param stime
	 *            开始时间
	 * @param etime
	 *            结束时间
	 * @param maxid
	 *            最小ID，分页查询用
	 * @param maxcount
	 *            最大结果数，分页查询用
	 * @param mHandler
	 */
	public int queryAppointParkLock(String cust_id, String parkCode, int locktype,
			int fixflag, int stime, int etime, int maxid, int maxcount,
			Handler mHandler) {
		// Eight parameters are sent, ending with park_code; the numeric filters, including the
		// stime and etime bounds, travel as decimal text, so fixflag 1 becomes "1".
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel parameterCustId = new ICEParameterModel("cust_id",
				cust_id + "");
		ICEParameterModel parameterLocktype = new ICEParameterModel("locktype",
				locktype+ "");
		ICEParameterModel parameterFixflag = new ICEParameterModel("fixflag",
				fixflag + "");
		ICEParameterModel parameterStime = new ICEParameterModel("stime", stime
				+ "");
		ICEParameterModel parameterEtime = new ICEParameterModel("etime", etime
				+ "");
		ICEParameterModel parameterMaxid = new ICEParameterModel("maxid", maxid
				+ "");
		ICEParameterModel parameterMaxcount = new ICEParameterModel("maxcount",
				maxcount + "");
		ICEParameterModel parameterParkCode = new ICEParameterModel("park_code",
				parkCode+ "");
		
		params.add(parameterCustId);
		params.add(parameterLocktype);
		params.add(parameterFixflag);
		params.add(parameterStime);
		params.add(parameterEtime);
		params.add(parameterMaxid);
		params.add(parameterMaxcount);
		params.add(parameterParkCode);

		ICEThreadModel tm = new ICEThreadModel(mHandler);

		tm.setThreadListener(new ThreadListener() {
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
				String param = HttpToolEx.onRequestFormat(params, SERVICE_ID_PARK_APPOINT_QUERY);

				try {
					String myReservationString = HttpToolEx.executePostByClient(param);
					
					Log.d("!!!","我的预约               "+myReservationString);
					
					// 处理返回的信息
					ICEJson myReservationResultObject = new ICEJson();
					myReservationResultObject.parsingJson(myReservationString);

					// Only MSG_CODE "0" builds a list; any other code, or a null one, forwards
					// MSG_TEXT through sendErrorReturnHander.
					if ("0".equals(myReservationResultObject.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<MyReservationModel> resultList = new ArrayList<MyReservationModel>();

						// The loop bound comes from getValueToInt on ANS_COMM_DATA, and each row's
						// fields sit under the prefix HttpToolEx.getData(i). Every field is stored
						// as a string, including numeric-looking ones such as locktype and
						// lefttime.
						int size = myReservationResultObject.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < size; i++) {
							MyReservationModel temp = new MyReservationModel();
							temp.setId(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/id"));
							temp.setPreNo(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/preno"));
							temp.setCustId(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/cust_id"));
							temp.setParkCode(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/park_code"));
							temp.setParkName(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/park_name"));
							temp.setLockType(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/locktype"));
							temp.setSeatCode(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/seat_code"));
							temp.setSeatNo(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/seat_no"));
							temp.setPreTime(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/pretime"));
							temp.setPreTimeLong(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/pretimelong"));
							temp.setPreAmt(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/preamt"));
							temp.setLeftTime(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/lefttime"));
							temp.setFixFlag(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/fixflag"));
							temp.setLockCode(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/lock_code"));
							temp.setLockFlag(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/lockflag"));
							temp.setLockMac(myReservationResultObject.getValue(HttpToolEx.getData(i) + "/lockmac"));
							resultList.add(temp);
						}
						// what 12 signals the reservation list, with a List of MyReservationModel
						// in msg.obj; a zero count yields an empty list.
						Message msg = new Message();
						msg.what = 12;
						msg.obj = resultList;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(mHandler,
								myReservationResultObject.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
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
	 *  @category预约详情中的取消预约
	 * @param preno
	 *            预约单号(必填)
	 * @param mHandler
	 */
	public int appointParkLockCancel(String preno, Handler mHandler) {
		// Only the reservation number is sent; a null preno goes out as "null" because of the
		// concatenation.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel prenoParam = new ICEParameterModel("preno", preno+"");
		params.add(prenoParam);

		ICEThreadModel tm = new ICEThreadModel(mHandler);

		tm.setThreadListener(new ThreadListener() {
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				String param = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_PARK_APPOINT_CANCEL);

				try {
					String cancelParkLockResultString = HttpToolEx
							.executePostByClient(param);
					
					// The cancel reply is not parsed: the raw response string is posted with what
					// 10, so the handler must read MSG_CODE itself to learn whether the cancel
					// went through.
					Message msg = new Message();
					msg.what = 10;
					msg.obj = cancelParkLockResultString;
					mHandler.sendMessage(msg);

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
	 * @category发送地锁标示
	 * @param id
	 *            编号(必填)
	 * @param lockcode
	 *            锁号
	 * @param lockflag
	 *            锁标示 0-开锁 1-上锁(必填)
	 * @param mHandler
	 */
	public int sendLockFlag(String id, String lockcode, String lockflag,
			Handler mHandler) {
		// id, lock_code and lockflag are passed through as given, with no text conversion, so
		// lockflag must already be the string "0" to unlock or "1" to lock.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel idParam = new ICEParameterModel("id", id);
		ICEParameterModel lockCodeParam = new ICEParameterModel("lock_code",
				lockcode);
		ICEParameterModel lockflagParam = new ICEParameterModel("lockflag",
				lockflag);
		params.add(idParam);
		params.add(lockCodeParam);
		params.add(lockflagParam);

		ICEThreadModel tm = new ICEThreadModel(mHandler);

		tm.setThreadListener(new ThreadListener() {
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
				String param = HttpToolEx.onRequestFormat(params, SERVICE_ID_SEND_LOCK_FLAG);
				Log.e("!!!","发送地锁标示            "+param);
				try {

					String setGroundFlagResult = HttpToolEx.executePostByClient(param);

					Log.d("!!!","发送地锁标示            "+setGroundFlagResult);
					// 处理返回的信息
					ICEJson setGroundFlagResultObject = new ICEJson();
					setGroundFlagResultObject.parsingJson(setGroundFlagResult);

					// As in appointParkLock, the header is posted whatever its code, here under
					// what 4007, with msgCode and msgText in the Bundle.
					Message msg = new Message();
					msg.what = 4007;
					Bundle bundle = new Bundle();
					bundle.putString("msgCode", setGroundFlagResultObject.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"));
					bundle.putString("msgText", setGroundFlagResultObject.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					msg.setData(bundle);
					mHandler.sendMessage(msg);

				} catch (ClientProtocolException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				} catch (IOException e1) {
					Tool.sendErrorHander(mHandler, e1.toString());
				}
			}
		});

		tm.startICEThread(params);
		// Returns 1 once startICEThread returns; the outcome comes only through the handler.
		return 1;
	}

}
