/*
 * Each public method sends one request to the server and reports the outcome through the caller's
 * Handler. It collects named values into an ordered ICEParameterModel list and gives that list to
 * an ICEThreadModel built around the Handler. The listener's setRunOperation turns the list into a
 * body with HttpToolEx.onRequestFormat and a numeric request code, posts it, and parses the reply
 * with ICEJson. A reply counts as a success only when /ANSWERS/0/ANS_MSG_HDR/MSG_CODE is "0".
 * Outcomes come back as Message codes, server MSG_TEXT errors through Tool.sendErrorReturnHander,
 * and network exceptions through Tool.sendErrorHander.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.AssetModel;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * 用户资产与车辆业务
 */
public class UserAssetsFunction {

	/**
	 * 查询账户明细
	 */
	public static void queryAssetsDetails(String userId, String accountCode,String assetsType, String assetsState,String index,String count ,Handler mHandler) {
		// The values go into the list in the order they are added here, and that list is what
		// startICEThread receives further down.
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		ICEParameterModel security_account_code = new ICEParameterModel("security_account_code", accountCode);
		ICEParameterModel assets_type = new ICEParameterModel("assets_type",assetsType);
		ICEParameterModel assets_state = new ICEParameterModel("assets_state",assetsState); 
		ICEParameterModel maxid = new ICEParameterModel("maxid",index);
		ICEParameterModel maxcount = new ICEParameterModel("maxcount",count);
		mParameters.add(cust_id);
		mParameters.add(security_account_code);
		mParameters.add(assets_type);
		mParameters.add(assets_state);
		mParameters.add(maxid);
		mParameters.add(maxcount);
		// The Handler given here is the one results are sent back to, so the caller must supply a
		// Handler that can take messages with what 3 and the error messages from Tool.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		// Inside the listener, the parameters mParameters and mHandler shadow the outer local and
		// argument of the same names. The body below uses only the values passed to
		// setRunOperation, not the captured ones.
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				// The second argument is the request code that tells this call apart from the
				// others in the class. It is the only thing that separates, for example, the
				// current detail query (82202026) from the history query (82202027), which send
				// much the same fields.
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202026");
				try {
					// A ClientProtocolException or IOException thrown here skips all parsing and
					// goes to the matching catch. The Handler then gets the exception's toString()
					// text instead of a server message.
					String josn = HttpToolEx.executePostByClient(body);

					ICEJson js = new ICEJson();
					js.parsingJson(josn);
					// The constant is on the left, so a missing MSG_CODE (a null value) just
					// compares false and takes the error branch instead of throwing.
					if ("0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE")))
					{
						AssetModel assetmodel = new AssetModel();
						// Only the record at index 0 is read, whatever maxcount asked for. With
						// maxcount "10" and ten rows returned, the other nine are ignored.
						assetmodel.setAssetId(js.getValue(HttpToolEx.getData(0)+"/id"));
						assetmodel.setAssetscode(js.getValue(HttpToolEx.getData(0)+"/assets_code"));
						assetmodel.setSecurityAccountCode(js.getValue(HttpToolEx.getData(0)+"/security_account_code"));
						 
						// The message's what is 3 and its obj is the AssetModel. The receiver has
						// to cast obj back to AssetModel.
						Message msg = new Message();
						msg.what = 3;
						msg.obj = assetmodel;
						mHandler.sendMessage(msg);
					} else {
						// MSG_TEXT is passed as read. If the reply has no text, whatever getValue
						// returns for a missing path reaches the Handler.
						Tool.sendErrorReturnHander(mHandler,js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		// startICEThread comes last, after setThreadListener, so the listener is set before the
		// parameter list is handed over.
		tm.startICEThread(mParameters);
	}
	

	/**
	 * 历史账户明细
	 */
	public  void queryAssetsDetailsHistory(String userId, String accountCode,String assetsType, String assetsState,String starttime,String endtime,String index,String count ,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel custId = new ICEParameterModel("cust_id",userId);
		ICEParameterModel securityAC = new ICEParameterModel("security_account_code", accountCode);
		ICEParameterModel assetsType2 = new ICEParameterModel("assets_type",assetsType);
		ICEParameterModel assetsState2 = new ICEParameterModel("assets_state",assetsState);
		ICEParameterModel start = new ICEParameterModel("starttime",starttime);
		ICEParameterModel endTime = new ICEParameterModel("endtime",endtime);
		ICEParameterModel startId = new ICEParameterModel("maxid",index);
		// The local is named Count with a capital letter, so it does not clash with the count
		// argument that supplies its value.
		ICEParameterModel Count = new ICEParameterModel("maxcount",count);
		
		mParameters.add(custId);
		mParameters.add(securityAC);
		mParameters.add(assetsType2);
		mParameters.add(assetsState2);
		mParameters.add(start);
		mParameters.add(endTime);
		mParameters.add(startId);
		mParameters.add(Count);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				// Request code 82202027 adds starttime and endtime to the fields that
				// queryAssetsDetails sends.
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202027");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					// The raw response is only written to the log here. On success, nothing is
					// parsed and no message reaches the Handler.
					ICELog.e("asdasd", "==="+josn);

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}
	
	/**
	 * 转帐记录查询
	 */
	public void quireTransfersRecord(String userId, String accountCode,String payMethod, String transCode,String tragetUserId,String tragetAccountCode,String startTime,String endTime,String index,String count ,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		ICEParameterModel security_account_code = new ICEParameterModel("security_account_code",accountCode);
		ICEParameterModel payment_method = new ICEParameterModel("payment_method",payMethod);
		ICEParameterModel trans_code = new ICEParameterModel("trans_code",transCode);
		ICEParameterModel target_cust_id = new ICEParameterModel("target_cust_id",tragetUserId);
		ICEParameterModel target_asset_accout_id = new ICEParameterModel("target_asset_accout_id",tragetAccountCode);
		ICEParameterModel starttime = new ICEParameterModel("starttime",startTime);
		ICEParameterModel endtime = new ICEParameterModel("endtime",endTime);
		ICEParameterModel maxid = new ICEParameterModel("maxid",index);
		ICEParameterModel maxcount = new ICEParameterModel("maxcount",count);
		
		mParameters.add(cust_id);
		mParameters.add(security_account_code);
		mParameters.add(payment_method);
		mParameters.add(trans_code);
		mParameters.add(target_cust_id);
		mParameters.add(target_asset_accout_id);
		mParameters.add(starttime);
		mParameters.add(endtime);
		mParameters.add(maxid);
		mParameters.add(maxcount);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				// Request code 82202004 sends ten fields, from cust_id through maxcount, in the
				// order they were added above.
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202004");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					ICELog.e("asdasd", "==="+josn);
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}
	
	/**
	 * 增加车辆信息
	 */
	public void addCarInfo(String userId, String carno,String type,String drivingLicense,String brand,String models,String style,String remark,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		ICEParameterModel car_id = new ICEParameterModel("car_id",carno);
		ICEParameterModel car_type = new ICEParameterModel("car_type",type);
		ICEParameterModel driving_license = new ICEParameterModel("driving_license",drivingLicense);
		ICEParameterModel car_brand = new ICEParameterModel("car_brand",brand);
		ICEParameterModel car_models = new ICEParameterModel("car_models",models);
		ICEParameterModel car_style= new ICEParameterModel("car_style",style);
		ICEParameterModel car_remark= new ICEParameterModel("car_remark",remark);
		
		mParameters.add(cust_id);
		mParameters.add(car_id);
		// The car_type entry is left out of the list entirely when its value is null, while every
		// other field is added even if it is null. With type null, the list holds seven entries
		// instead of eight.
		if (car_type.getValue() != null) {
			mParameters.add(car_type);
		}
		mParameters.add(driving_license);
		mParameters.add(car_brand);
		mParameters.add(car_models);
		mParameters.add(car_style);
		mParameters.add(car_remark);
		
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				// Request code 82202016 adds a car.
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202016");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					ICELog.e("asdasd", "==="+josn);
					ICEJson js = new ICEJson();
					js.parsingJson(josn);
					if ("0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						Message msg = new Message();
						// Success sends what 30 with no obj, so the receiver learns only that the
						// add went through, not any id the server gave the car.
						msg.what = 30;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(mHandler,js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}
	
	/**
	 * 修改车辆信息
	 */
	public void updateCarInfo(String id,String userId, String carno,String type,String drivingLicense,String brand,String models,String style,String remark,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel id2 = new ICEParameterModel("id", id);
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		ICEParameterModel car_id = new ICEParameterModel("car_id",carno);
		ICEParameterModel car_type = new ICEParameterModel("car_type",type);
		ICEParameterModel driving_license = new ICEParameterModel("driving_license",drivingLicense);
		ICEParameterModel car_brand = new ICEParameterModel("car_brand",brand);
		ICEParameterModel car_models = new ICEParameterModel("car_models",models);
		ICEParameterModel car_style= new ICEParameterModel("car_style",style);
		ICEParameterModel car_remark= new ICEParameterModel("car_remark",remark);
		
		mParameters.add(id2);
		mParameters.add(cust_id);
		mParameters.add(car_id);
		// The rule is the same as in addCarInfo: a null type drops car_type from the list. The
		// leading id entry marks which stored car record the update applies to.
		if (car_type.getValue() != null) {
			mParameters.add(car_type);
		}
		mParameters.add(driving_license);
		mParameters.add(car_brand);
		mParameters.add(car_models);
		mParameters.add(car_style);
		mParameters.add(car_remark);
		
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202017");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					ICELog.e("asdasd", "==="+josn);
					ICEJson js = new ICEJson();
					js.parsingJson(josn);
					if ("0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						Message msg = new Message();
						// Success for an update is what 32, which sits next to 30 for add and 31
						// for delete. All three carry no payload.
						msg.what = 32;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(mHandler,js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}
	
	/**
	 * 删除车辆信息
	 */
	public void deleteCarInfo(String userId, String carno,Handler mHandler) {
		// Only cust_id and car_id are sent, so the server is given the car number and not the
		// record id that updateCarInfo uses.
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		ICEParameterModel car_id = new ICEParameterModel("car_id",carno);
		
		mParameters.add(cust_id);
		mParameters.add(car_id);
		
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202018");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					ICELog.e("asdasd", "==="+josn);
					ICEJson js = new ICEJson();
					js.parsingJson(josn);
					if ("0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						Message msg = new Message();
						// Success for a delete sends what 31 with no obj.
						msg.what = 31;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(mHandler,js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}
	
	/**
	 * 查询车辆信息
	 */
	public static void queryCarInfos(String userId,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		// maxid is fixed at "0" and maxcount at "20", so callers cannot page. Each call asks for
		// the same first window of at most twenty cars.
		ICEParameterModel maxid = new ICEParameterModel("maxid","0");
		ICEParameterModel maxcount = new ICEParameterModel("maxcount","20");
		
		mParameters.add(cust_id);
		mParameters.add(maxid);
		mParameters.add(maxcount);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202019");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					
					ICEJson js = new ICEJson();
					js.parsingJson(josn);
					if ("0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<CarModel> carList = new ArrayList<CarModel>();
						// The number of rows is read as an int from ANS_COMM_DATA and bounds the
						// loop. When it comes back 0, the loop does not run and an empty list is
						// still sent with what 3001.
						int count = js.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i=0;i<count;i++){
							CarModel cm = new CarModel();
							// HttpToolEx.getData(i) gives the base path of row i, and the field
							// name is added to it. Row 2's plate, for example, is read from
							// getData(2) + "/car_id".
							cm.setCarno(js.getValue(HttpToolEx.getData(i)+"/car_id"));
							cm.setName(js.getValue(HttpToolEx.getData(i)+"/car_remark"));
							cm.setVin(js.getValue(HttpToolEx.getData(i)+"/driving_license"));
							cm.setName(js.getValue(HttpToolEx.getData(i)+"/car_remark"));
							// Every car built from this reply gets status "1" here, whatever the
							// server returned.
							cm.setStatus("1");
							carList.add(cm);
						}
						Message msg = new Message();
						// obj holds a List<CarModel> in server row order, so the receiver casts it
						// back to that type.
						msg.what = 3001;
						msg.obj = carList;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(mHandler,js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}
	
	
	//领取红包
	public static void receiveRed(String givingId,String userId,String remark,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		// giving_id, cust_id and remark are the only fields. receiveCoupon sends the same three
		// under a different request code.
		ICEParameterModel giving_id = new ICEParameterModel("giving_id", givingId);
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		ICEParameterModel remark0 = new ICEParameterModel("remark",remark);

		mParameters.add(giving_id);
		mParameters.add(cust_id);
		mParameters.add(remark0);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202061");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					
					ICEJson js = new ICEJson();
					js.parsingJson(josn);
					if ("0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						// Success is signalled with a bare what 1325 and no obj.
						mHandler.sendEmptyMessage(1325);
					} else {
						Tool.sendErrorReturnHander(mHandler,js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}

				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}	
	
	//领取优惠券
	public void receiveCoupon(String givingId,String userId,String remark,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		ICEParameterModel giving_id = new ICEParameterModel("giving_id", givingId);
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		ICEParameterModel remark0 = new ICEParameterModel("remark",remark);

		
		mParameters.add(giving_id);
		mParameters.add(cust_id);
		mParameters.add(remark0);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				String body = HttpToolEx.onRequestFormat(mParameters,
						"82202062");
				try {
					String josn = HttpToolEx.executePostByClient(body);
					
					// The response is only logged. No success message is sent, and there is no
					// MSG_CODE check.
					ICELog.e("asdasd", "==="+josn);
					
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}	
	
	
	/**
	 * 余额汇总
	 */
	public static void queryAssetsCollect(String userId, String accountCode, String assetsType,Handler mHandler) {
		List<ICEParameterModel> mParameters = new ArrayList<ICEParameterModel>();
		// assets_type narrows the summary to one asset type for the given customer and account
		// code.
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId); // 用户id

		ICEParameterModel security_account_code = new ICEParameterModel(
				"security_account_code", accountCode);
		ICEParameterModel assets_type = new ICEParameterModel("assets_type",
				assetsType);

		mParameters.add(cust_id);
		mParameters.add(security_account_code);
		mParameters.add(assets_type);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {

			@Override
			public void setRunOperation(
					List<ICEParameterModel> mParameters, Handler mHandler) {
				String body = HttpToolEx.onRequestFormat(mParameters, "82202025");
				try {
					String json = HttpToolEx.executePostByClient(body);
					
					ICEJson js = new ICEJson();
					js.parsingJson(json);
					// The Mybalance is created before the check, so message 1314 is always sent
					// once a reply arrives. On a non-zero code, its fields keep whatever a new
					// Mybalance holds and no MSG_TEXT reaches the caller.
					Mybalance mBalance = new Mybalance();
					if ("0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
					   
						// All nine fields are read from row 0 only. Each one is the row base path
						// from getData(0) joined with the field name, such as "/fundavl".
						mBalance.setId(js.getValue(HttpToolEx.getData(0)+"/id"));
						mBalance.setCust_id(js.getValue(HttpToolEx.getData(0)+"/cust_id"));
						mBalance.setSecurity_account_code(js.getValue(HttpToolEx.getData(0)+"/security_account_code"));
						mBalance.setAssets_type(js.getValue(HttpToolEx.getData(0)+"/assets_type"));
						mBalance.setLast_fundbal(js.getValue(HttpToolEx.getData(0)+"/last_fundbal"));
						mBalance.setFundbal(js.getValue(HttpToolEx.getData(0)+"/fundbal"));
						mBalance.setFundavl(js.getValue(HttpToolEx.getData(0)+"/fundavl"));
						mBalance.setFundfrz(js.getValue(HttpToolEx.getData(0)+"/fundfrz"));
						mBalance.setCashbal(js.getValue(HttpToolEx.getData(0)+"/cashbal"));
					}
					// 失败时也发送空的余额对象
					Message msg = new Message();
					// The same what 1314 is used for success and for server-side failure. Only the
					// catches below send something other than 1314.
					msg.what = 1314;
					msg.obj = mBalance;
					mHandler.sendMessage(msg);

				} catch (ClientProtocolException e) {
					// A network failure here reaches the Handler through Tool.sendErrorHander and
					// not as 1314, so the caller has to handle both kinds of message.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}

			}
		});
		tm.startICEThread(mParameters);
	}
	
}
