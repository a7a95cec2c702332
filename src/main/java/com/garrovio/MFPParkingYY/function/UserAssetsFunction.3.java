/*
 * Sends a customer's asset queries (member messages, account capital flow, parking entry records,
 * payment orders) and a mark-as-read request to a backend, each tagged with a service code, and
 * hands the results to the caller's Handler. Every method follows the same path: it builds a list
 * of name/value ICEParameterModel pairs, registers a ThreadListener on an ICEThreadModel tied to
 * the Handler, then calls startICEThread. The listener's setRunOperation formats the request with
 * HttpToolEx.onRequestFormat, posts it, parses the reply with ICEJson, and, where a result is
 * expected, checks MSG_CODE before reading rows out of ANS_COMM_DATA. Success is reported as a
 * Message whose what is 1315, 20000 or 1317; server-reported failures go through
 * Tool.sendErrorReturnHander and transport exceptions through Tool.sendErrorHander.
 */
package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.BillDetails;
import com.garrovio.MFPParkingYY.model.EntryRecordCarModel;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Holds no state; all methods but queryEntryRecord are static, and each call starts its own
 * background request with nothing shared between calls.
 */
public class UserAssetsFunction {

	/****************************************** common method ******************************************
	 * 标题                    ：查询会员消息
	 * 服务代码:87103001
	 */
	public static void QueryMemberMsg(String userId, int messageflag, String index, String count, final Handler mHandler){
		// Declared final so the anonymous listener below could capture it, though the listener
		// reads the params argument it is given instead.
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);		//用户ID
		// messageflag is boxed as an Integer, while every other parameter in this class is passed
		// as a String.
		ICEParameterModel messageflag_ = new ICEParameterModel("messageflag", Integer.valueOf(messageflag));		//消息分类
		ICEParameterModel maxid = new ICEParameterModel("maxid", index);							//最大的流水号
		ICEParameterModel maxcount = new ICEParameterModel("maxcount", count);						//最大记录条数
		params.add(cust_id);
		params.add(messageflag_);
		params.add(maxid);
		params.add(maxcount);
		
		// The thread model is bound to the caller's Handler, which is the Handler the listener
		// receives as its second argument.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		// The listener must be set before startICEThread, because it holds the work the thread
		// will run.
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// onRequestFormat wraps the parameter list together with the service code into the
				// JSON request body sent by executePostByClient.
				String jsons = HttpToolEx.onRequestFormat(params, "87103001");
				try {
					String httpResultString = HttpToolEx.executePostByClient(jsons);
					
					ICEJson json = new ICEJson();
					json.parsingJson(httpResultString);
				} catch (ClientProtocolException e) {
					// ClientProtocolException extends IOException, so it has to be caught first
					// for this branch to be reachable; both branches post e.toString() the same
					// way.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
				
			}
		});
		tm.startICEThread(params );
	}
	
	
	
	
	/****************************************** common method ******************************************
	 * 标题                    ：账户资金流水
	 * 服务代码: 82202101
	 * @param cust_id
	 * @param security_account_code
	 * @param assets_type
	 * @param trade_obj_type
	 * @param amt_min
	 * @param amt_max
	 * @param starttime				（格式：20121212121212）
	 * @param endtime				（格式：20121212121212）
	 * @param maxid
	 * @param maxcount
	 * @param mHandler
	 */
	public static void queryAccountCapitalSerial(String cust_id, String security_account_code, String assets_type,
			String trade_obj_type, String amt_min, String amt_max,String starttime,String endtime,
			String maxid,String maxcount, final Handler mHandler){
		// Ten filters are sent in a fixed order; null values from the short overloads below are
		// still added as entries.
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel cust_id_ = new ICEParameterModel("cust_id", cust_id);							//用户ID
		ICEParameterModel security_account_code_ = new ICEParameterModel("security_account_code", security_account_code);
		ICEParameterModel assets_type_ = new ICEParameterModel("assets_type", assets_type);				//资产类型
		ICEParameterModel trade_obj_type_ = new ICEParameterModel("trade_obj_type", trade_obj_type);		//交易类型
		ICEParameterModel amt_min_ = new ICEParameterModel("amt_min", amt_min);							//最小金额
		ICEParameterModel amt_max_ = new ICEParameterModel("amt_max", amt_max);							//最大金额
		// Times are 14-digit strings, for example 20121212121212 for year, month, day, hour,
		// minute, second.
		ICEParameterModel starttime_ = new ICEParameterModel("starttime", starttime);						//开始时间（格式：20121212121212）
		ICEParameterModel endtime_ = new ICEParameterModel("endtime", endtime);							//结束时间（格式：20121212121212）
		// maxid and maxcount drive paging: maxid is the last serial number already seen and
		// maxcount caps the rows per reply.
		ICEParameterModel maxid_ = new ICEParameterModel("maxid", maxid);									//最大流水号
		ICEParameterModel maxcount_ = new ICEParameterModel("maxcount", maxcount);						//每页数据条数
		
		params.add(cust_id_);
		params.add(security_account_code_);
		params.add(assets_type_);
		params.add(trade_obj_type_);
		params.add(amt_min_);
		params.add(amt_max_);
		params.add(starttime_);
		params.add(endtime_);
		params.add(maxid_);
		params.add(maxcount_);
		
		// Same thread pattern as the other methods; the Handler passed here is what the listener
		// posts to.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				String jsons = HttpToolEx.onRequestFormat(params, "82202101");
				try {
					String httpResultString = HttpToolEx.executePostByClient(jsons);
					// Logs the whole raw reply at error level before parsing.
					ICELog.e("!!!", "账单流水                        "+httpResultString);
					ICEJson json = new ICEJson();
					json.parsingJson(httpResultString);
					// MSG_CODE "0" means success; putting the literal first keeps a missing code
					// from throwing and sends it down the error branch instead.
					if(!"0".equals(json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						// The server's MSG_TEXT becomes the error payload, so the UI sees the
						// backend's own message.
						Tool.sendErrorReturnHander(mHandler, json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
					else{
					List <TraceEX> tradeList = new ArrayList<TraceEX>();
					
					// ANS_COMM_DATA read as an int gives the row count; when it is 0 the loop is
					// skipped and an empty list is still delivered.
					int tradeListSize = json.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
					// HttpToolEx.getData(i) builds the path prefix of row i, and each field name
					// is appended to it, for example getData(0)+"/trade_amt".
					for (int i = 0; i < tradeListSize; i++) {
						TraceEX trace= new TraceEX();
						trace.setAssets_code(json.getValue(HttpToolEx.getData(i)+"/assets_code"));
						trace.setAssets_subtype(json.getValue(HttpToolEx.getData(i)+"/assets_subtype"));
						trace.setAssets_type(json.getValue(HttpToolEx.getData(i)+"/assets_type"));
						trace.setCommprovider(json.getValue(HttpToolEx.getData(i)+"/commprovider"));
						trace.setCust_id(json.getValue(HttpToolEx.getData(i)+"/cust_id"));
						trace.setCust_name(json.getValue(HttpToolEx.getData(i)+"/cust_name"));
						trace.setDescription(json.getValue(HttpToolEx.getData(i)+"/description"));
						trace.setDigest_name(json.getValue(HttpToolEx.getData(i)+"/digest_name"));
						trace.setDigital_code(json.getValue(HttpToolEx.getData(i)+"/digital_code"));
						// Balances and amounts stay as the strings the server sent; no numeric
						// parsing happens here.
						trace.setEnd_bal(json.getValue(HttpToolEx.getData(i)+"/end_bal"));
						trace.setFee_amt(json.getValue(HttpToolEx.getData(i)+"/fee_amt"));
						trace.setId(json.getValue(HttpToolEx.getData(i)+"/id"));
						trace.setNode_id(json.getValue(HttpToolEx.getData(i)+"/node_id"));
						trace.setRecvtime(json.getValue(HttpToolEx.getData(i)+"/recvtime"));
						trace.setRemark(json.getValue(HttpToolEx.getData(i)+"/remark"));
						trace.setSecurity_account_code(json.getValue(HttpToolEx.getData(i)+"/security_account_code"));
						trace.setSendtime(json.getValue(HttpToolEx.getData(i)+"/sendtime"));
						trace.setStart_bal(json.getValue(HttpToolEx.getData(i)+"/start_bal"));
						trace.setTrade_amt(json.getValue(HttpToolEx.getData(i)+"/trade_amt"));
						trace.setTrade_obj_id(json.getValue(HttpToolEx.getData(i)+"/trade_obj_id"));
						trace.setTrade_obj_type(json.getValue(HttpToolEx.getData(i)+"/trade_obj_type"));
						trace.setTradetype(json.getValue(HttpToolEx.getData(i)+"/tradetype"));
						trace.setTrans_datetime(json.getValue(HttpToolEx.getData(i)+"/trans_datetime"));
						tradeList.add(trace);
					}
					// Built only after every row is read, so the receiver always gets the complete
					// list in one message.
					Message msg = new Message();
					// 1315 is the what code the receiving Handler must match to take this list of
					// TraceEX rows.
					msg.what = 1315;
					msg.obj = tradeList;
					// Sent from the background thread; the Handler runs handleMessage on its own
					// looper's thread, so the list must not be changed here after this call.
					mHandler.sendMessage(msg);
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
				
			}
		});
		tm.startICEThread(params );
	}
	
	/**
	 * 账户资金流水(PageSize1000) 默认从时间 20121212121212  开始到(当前时间) 的所有账单
	 * @param cust_id 			用户ID
	 * @param mHandler
	 */
	public static void queryAccountCapitalSerial(String cust_id, Handler mHandler){
		// Defaults every filter to null, starts at 20121212121212, ends at the current time as
		// yyyyMMddHHmmss (e.g. 20240101093000 at 09:30 on that day), with maxid "0" and up to 1000
		// rows, so one call covers all history up to 1000 rows.
		queryAccountCapitalSerial(cust_id,  null, null,
				null, null, null, "20121212121212", Tool.getCurrentTime("yyyyMMddHHmmss") ,  
				"0",  "1000",  mHandler);
	}
	
	/**
	 * 账户资金流水(PageSize1000) 默认从时间 20121212121212  开始到(当前时间) 的所有账单
	 * @param cust_id 			用户ID
	 * @param maxid		最大流水id
	 * @param mHandler
	 */
	public static void queryAccountCapitalSerial(String cust_id, String maxid,Handler mHandler){
		// Same defaults as the two-argument overload, but the caller supplies maxid, so the next
		// page starts after the last serial number already received.
		queryAccountCapitalSerial(cust_id,  null, null,
				null, null, null, "20121212121212", Tool.getCurrentTime("yyyyMMddHHmmss") ,  
				maxid,  "1000",  mHandler);
	}
	
	/****************************************** common method ******************************************
	 * 标题                    ：查询入场记录
	 * 服务代码:87202013
	 * @param userId
	 * @param mHandler
	 */
	public void queryEntryRecord(String userId, final Handler mHandler){
		// This method is not static, so callers need an instance of the class to run it.
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel cust_id = new ICEParameterModel("cust_id", userId);
		params.add(cust_id);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// Service code 87202013 selects the entry-record query; only cust_id is sent.
				String jsons = HttpToolEx.onRequestFormat(params, "87202013");
				try {
					String httpResultString = HttpToolEx.executePostByClient(jsons);
					ICEJson json = new ICEJson();
					json.parsingJson(httpResultString);
					
					// Same success test as the other queries: anything but "0" goes to the error
					// path with the server's text.
					if (!"0".equals(json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						Tool.sendErrorReturnHander(mHandler, json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));	
					}else {
						List<EntryRecordCarModel> entryRecordModes = new ArrayList<EntryRecordCarModel>();
						
						// Row count from ANS_COMM_DATA; zero rows still yields an empty list under
						// what 20000.
						int size = json.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < size; i++) {
							EntryRecordCarModel entryRecordModel = new EntryRecordCarModel();
							entryRecordModel.setAmt( json.getValue(HttpToolEx.getData(i)+"/parkamt"));				//应收金额
							entryRecordModel.setChargeAmt( json.getValue(HttpToolEx.getData(i)+"/chargeamt"));		//实收金额
							// The server field car_id is stored as the car number.
							entryRecordModel.setCarno( json.getValue(HttpToolEx.getData(i)+"/car_id"));
							entryRecordModel.setCust_id( json.getValue(HttpToolEx.getData(i)+"/cust_id"));
							entryRecordModel.setEntryTime(json.getValue(HttpToolEx.getData(i)+"/intime"));
							entryRecordModel.setParkName(json.getValue(HttpToolEx.getData(i)+"/parkname"));
							// The server's parktime field is stored as remainTime; no conversion
							// is done.
							entryRecordModel.setRemainTime(json.getValue(HttpToolEx.getData(i)+"/parktime"));
							// inphoto is kept as a string in carPicUrl; nothing here fetches the
							// picture.
							entryRecordModel.setCarPicUrl(json.getValue(HttpToolEx.getData(i)+"/inphoto"));
							entryRecordModel.setCartype(json.getValue(HttpToolEx.getData(i)+"/cartype"));
							
							
							// park_code and region_code are read for each row and set on the same
							// model.
							entryRecordModel.setPark_code(json.getValue(HttpToolEx.getData(i)+"/park_code"));
							entryRecordModel.setRegion_code(json.getValue(HttpToolEx.getData(i)+"/region_code"));
							
							entryRecordModes.add(entryRecordModel);
						}
						
						Message msg = new Message();
						// 20000 is the what code that marks a list of EntryRecordCarModel.
						msg.what = 20000;
						msg.obj = entryRecordModes;
						mHandler.sendMessage(msg);
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
				
			}
		});
		tm.startICEThread(params );
	}
	
	
	/****************************************** common method ******************************************
	 * 标题                    ：会员消息读取出来后改变已读状态
	 * 
	 * 服务代码	：87103002
	 */
	public static void sendReadMemberMsg(String id,final Handler mHandler){
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		// Only the message id is sent; the server uses it to switch that message to read.
		ICEParameterModel id_ = new ICEParameterModel("id", id);
		params.add(id_);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				String jsons = HttpToolEx.onRequestFormat(params, "87103002");
				try {
					// The reply body is not read, so the Handler hears from this method only if
					// the post throws.
					HttpToolEx.executePostByClient(jsons);
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
				
			}
		});
		tm.startICEThread(params );
	}
	
	/****************************************** common method ******************************************
	 * 标题                    ：查询缴费列表
	 * 服务代码:83201004
	 * 
	 */
	public static void queryOrderListInfoByCust(String cust_id, String trade_obj_id, String usingobj,
			String commprovider, String tradetype, String amt_min, String amt_max, String orderstate, String stime,
			String etime, String batch_number, final Handler mHandler){
		// Eleven filters arrive, but only ten go into the request.
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel cust_id_ = new ICEParameterModel("cust_id", cust_id);			//用户ID
		ICEParameterModel trade_obj_id_ = new ICEParameterModel("trade_obj_id", trade_obj_id);			//物体id
		ICEParameterModel usingobj_ = new ICEParameterModel("usingobj", usingobj);			//交易标的
		ICEParameterModel commprovider_ = new ICEParameterModel("commprovider", commprovider);	//供货商id
		ICEParameterModel tradetype_ = new ICEParameterModel("tradetype", tradetype);			//交易类型
		ICEParameterModel amt_min_ = new ICEParameterModel("amt_min", amt_min);					//最小金额
		ICEParameterModel amt_max_ = new ICEParameterModel("amt_max", amt_max);					//最大金额
		ICEParameterModel stime_ = new ICEParameterModel("stime", stime);							//开始时间（格式：20121212121212）
		ICEParameterModel etime_ = new ICEParameterModel("etime", etime);							//结束时间（格式：20121212121212）
		// batch_number is the last filter added, after the two time bounds.
		ICEParameterModel batch_number_ = new ICEParameterModel("batch_number", batch_number);			//批次
		
		// orderstate is accepted but not sent
		params.add(cust_id_);
		params.add(trade_obj_id_);
		params.add(usingobj_);
		params.add(commprovider_);
		params.add(tradetype_);
		params.add(amt_min_);
		params.add(amt_max_);
		params.add(stime_);
		params.add(etime_);
		params.add(batch_number_);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// Service code 83201004 selects the payment order list query.
				String jsons = HttpToolEx.onRequestFormat(params, "83201004");
				try {
					String httpResultString = HttpToolEx.executePostByClient(jsons);
					
					ICEJson json = new ICEJson();
					json.parsingJson(httpResultString);
					json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
					// A non-"0" MSG_CODE sends MSG_TEXT to the error path and no list is built.
					if(!"0".equals(json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						Tool.sendErrorReturnHander(mHandler, json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					} else{
						List <BillDetails> billDetailsList = new ArrayList<BillDetails>();
						
						// Row count again comes from ANS_COMM_DATA, and rows are read with the
						// same getData(i) prefixes as in the capital-flow query.
						int billDetailsListSize = json.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						for (int i = 0; i < billDetailsListSize; i++) {
							BillDetails billDetails = new BillDetails();
							billDetails.setId(json.getValue(HttpToolEx.getData(i)+"/id"));
							billDetails.setCust_id(json.getValue(HttpToolEx.getData(i)+"/cust_id"));
							billDetails.setCust_name(json.getValue(HttpToolEx.getData(i)+"/cust_name"));
							billDetails.setOrder_number(json.getValue(HttpToolEx.getData(i)+"/order_number"));
							billDetails.setUsingobj(json.getValue(HttpToolEx.getData(i)+"/usingobj"));
							billDetails.setComm_code(json.getValue(HttpToolEx.getData(i)+"/comm_code"));
							billDetails.setCommname(json.getValue(HttpToolEx.getData(i)+"/commname"));
							billDetails.setCommtype(json.getValue(HttpToolEx.getData(i)+"/commtype"));
							billDetails.setCommprovider(json.getValue(HttpToolEx.getData(i)+"/commprovider"));
							
							// Order amount and trade amount are kept as the strings the server
							// returned.
							billDetails.setOrderamount(json.getValue(HttpToolEx.getData(i)+"/orderamount"));
							billDetails.setDelivery_place(json.getValue(HttpToolEx.getData(i)+"/delivery_place"));
							billDetails.setDelivery_area(json.getValue(HttpToolEx.getData(i)+"/delivery_area"));
							billDetails.setTradetype(json.getValue(HttpToolEx.getData(i)+"/tradetype"));
							billDetails.setTradenumber(json.getValue(HttpToolEx.getData(i)+"/tradenumber"));
							billDetails.setTradeamount(json.getValue(HttpToolEx.getData(i)+"/tradeamount"));
							billDetails.setOrderstate(json.getValue(HttpToolEx.getData(i)+"/orderstate"));
							billDetails.setLc_id(json.getValue(HttpToolEx.getData(i)+"/lc_id"));
							billDetails.setLogisticsnumber(json.getValue(HttpToolEx.getData(i)+"/logisticsnumber"));
							// Receiver address, name and mobile come straight from each row;
							// missing fields are stored as whatever ICEJson.getValue returns.
							billDetails.setRecvaddress(json.getValue(HttpToolEx.getData(i)+"/recvaddress"));
							
							billDetails.setRecvname(json.getValue(HttpToolEx.getData(i)+"/recvname"));
							billDetails.setRecvmobile(json.getValue(HttpToolEx.getData(i)+"/recvmobile"));
							
							billDetails.setPost_code(json.getValue(HttpToolEx.getData(i)+"/post_code"));			//邮编
							billDetails.setInvoice(json.getValue(HttpToolEx.getData(i)+"/invoice"));
							billDetails.setInvoice_title(json.getValue(HttpToolEx.getData(i)+"/invoice_title"));	//发票抬头
							billDetails.setInvoice_type(json.getValue(HttpToolEx.getData(i)+"/invoice_type"));		//发票类型
							billDetails.setInvoice_content(json.getValue(HttpToolEx.getData(i)+"/invoice_content"));	//发票内容
							// ordertime and endtime keep the server's own time strings.
							billDetails.setOrdertime(json.getValue(HttpToolEx.getData(i)+"/ordertime"));
							billDetails.setEndtime(json.getValue(HttpToolEx.getData(i)+"/endtime"));
							
							
							billDetails.setSendtime(json.getValue(HttpToolEx.getData(i)+"/sendtime"));
							billDetails.setRecvtime(json.getValue(HttpToolEx.getData(i)+"/recvtime"));
							billDetails.setDescription(json.getValue(HttpToolEx.getData(i)+"/description"));
							billDetails.setRemark(json.getValue(HttpToolEx.getData(i)+"/remark"));
							billDetails.setBatch_number(json.getValue(HttpToolEx.getData(i)+"/batch_number"));
							// Each row is added once, in the server's order, so the list keeps the
							// reply's order.
							billDetailsList.add(billDetails);
						}
						Message msg = new Message();
						// 1317 is the what code that marks a list of BillDetails, separate from
						// 1315 and 20000 so one Handler can tell the replies apart.
						msg.what = 1317;
						msg.obj = billDetailsList;
						mHandler.sendMessage(msg);	
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
				
			}
		});
		tm.startICEThread(params );
	}
	
}
