package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.ice.util.ICEJson;
import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.model.PayWxModel;
import com.garrovio.MFPParkingYY.model.RechargeDetails;
import com.garrovio.MFPParkingYY.model.RechargeRecord;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.model.AssetModel;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.MsgModel;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.model.BillDetails;
import com.garrovio.MFPParkingYY.model.EntryRecordCarModel;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.model.MemberInfoModel;
import com.garrovio.MFPParkingYY.model.RedTrace;
import com.garrovio.MFPParkingYY.model.VipModel;
import com.garrovio.MFPParkingYY.model.CardBuyDetailsModel;
import com.garrovio.MFPParkingYY.model.PromoteModel;
import com.garrovio.MFPParkingYY.model.RoadsideMoneyModel;
import com.garrovio.MFPParkingYY.model.RoadsideModel;
import com.garrovio.MFPParkingYY.model.ValetParkingDetailModel;
import com.garrovio.MFPParkingYY.model.ValetParkingListModel;
import com.garrovio.MFPParkingYY.model.ValetParkingCarLoactionInfoModel;
import com.garrovio.MFPParkingYY.model.ValetParkingOrderStatusModel;
import com.garrovio.MFPParkingYY.model.ValetParkingParkerInfoModel;
import com.garrovio.MFPParkingYY.model.ValetParkingSiteCommentModel;
import com.garrovio.MFPParkingYY.model.ValetParkingUnfinishOrderModel;
import com.garrovio.MFPParkingYY.model.ValetParkingOrderRecordModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资产、车辆、账单、红包、会员卡、路边停车与代客泊车业务
 */
public class UserAssetsFunction {

    private static final String SERVICE_ID_ADD_PARK_TO_PLACE_ORDER = "83100003";
    private static final String SERVICE_ID_BUY_PARKTIME_MINS = "87701042";
    public static final String SERVICE_ID_BUY_PARKTIME_MINS2 = "87701043";
    private static final String SERVICE_ID_CALC_INPARKING_FEE = "87701026";
    private static final String SERVICE_ID_FUND_BAL_PAYMENT = "83100025";
    private static final String SERVICE_ID_INSERT_ORDER_EVALUATION = "83100014";
    private static final String SERVICE_ID_INSERT_PARK_STATUS = "83100015";
    private static final String SERVICE_ID_QUERY_ACCOUNT_CAPITAL_SERIAL = "82202101";
    private static final String SERVICE_ID_QUERY_CAR_LOACTION_INFO = "83100007";
    private static final String SERVICE_ID_QUERY_CAR_MEMBER_AMOUNTINFO = "87401008";
    private static final String SERVICE_ID_QUERY_CUST_HIS_RED_PACKETS = "82202401";
    private static final String SERVICE_ID_QUERY_CUST_NOT_REDPACKETS = "82202402";
    private static final String SERVICE_ID_QUERY_CUST_UNFINISH_ORDER = "83100011";
    private static final String SERVICE_ID_QUERY_ENTRY_RECORD = "87202013";
    private static final String SERVICE_ID_QUERY_FEES_ROLE_INFO = "82202073";
    private static final String SERVICE_ID_QUERY_MEMBER_INFO = "87401005";
    private static final String SERVICE_ID_QUERY_MEMBER_MSG = "87103001";
    private static final String SERVICE_ID_QUERY_ORDER_LIST_INFO_BY_CUST = "83201004";
    private static final String SERVICE_ID_QUERY_ORDER_RECORED_BY_ID = "83100012";
    private static final String SERVICE_ID_QUERY_ORDER_STATUS = "83100005";
    private static final String SERVICE_ID_QUERY_PARK_REST_TIME = "87701051";
    private static final String SERVICE_ID_QUERY_RED_PACKET = "82203004";
    private static final String SERVICE_ID_QUERY_SINGLE_PARKER_BASE_INFO = "83100006";
    private static final String SERVICE_ID_QUERY_SITE_COMMENTS = "83100009";
    private static final String SERVICE_ID_QUERY_TAKE_PARK_SITE_INFO = "83100002";
    private static final String SERVICE_ID_QUERY_TAKE_PARK_SITE_LIST = "83100001";
    private static final String SERVICE_ID_READ_MEMBER_MSG = "87103002";
    private static final String SERVICE_ID_RECHARGE_CAR_MEMBER_INFO = "87401006";
    private static final String SERVICE_ID_TAKING_CAR_BY_CUST = "83100004";
    private static final String SERVICE_ID_TERMINATE_ROAD_PARK_OUT = "87701030";
    // 82202016	客户爱车信息添加
    private static final String SERVICE_ID_USER_CAR_INFO_ADD = "82202016";
    private static final String SERVICE_ID_USER_CAR_INFO_DELETE = "82202018";
    // 82202019	客户爱车信息查询
    private static final String SERVICE_ID_USER_CAR_INFO_QUIRE = "82202019";
    private static final String SERVICE_ID_USER_CAR_INFO_UPDATE = "82202017";
    private static final String SERVICE_ID_USER_PAY = "83100023";
    // 82202025	客户资产归集
    private static final String SERVICE_ID_USER_QUIRE_ASSETS_COLLECT = "82202025";
    private static final String SERVICE_ID_USER_QUIRE_ASSETS_DETAILS = "82202026";
    private static final String SERVICE_ID_USER_QUIRE_ASSETS_DETAILS_HISTORY = "82202027";
    private static final String SERVICE_ID_USER_RECEIVE_COUPON = "82202062";
    private static final String SERVICE_ID_USER_RECEIVE_RED = "82202061";
    // 82202001	客户资产充值
    private static final String SERVICE_ID_USER_RECHARGE = "82202001";
    // 82202002	客户资产充值查询
    private static final String SERVICE_ID_USER_RECHARGE_QUIRE_RECORD = "82202002";
    // 82202003	客户资产转账
    private static final String SERVICE_ID_USER_TRANSFERS = "82202003";
    // 82202004	客户资产转账查询
    private static final String SERVICE_ID_USER_TRANSFERS_QUIRE_RECORD = "82202004";

    // 82202001	客户资产充值
    public void recharge(
            String userId,                    // 用户ID
            String accountCode,             // 安全账户
            String assetcode,                // 资产编号
            String payMethod,               // 	交易标识 1支付宝  2微信
            String moneyPassword,            // 	资金密码
            String transamount,                // 交易金额
            String transtime,               // 	交易时长
            String transtate,                // 	交易状态
            String endtime,                    // 交易结束时间
            String content,                    // 	交易内容
            String accoutId,                // 	目标资产账户标识
            final Handler mHandler) {
        List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
        ICEParameterModel para1 = new ICEParameterModel("cust_id", userId);
        ICEParameterModel para2 = new ICEParameterModel("security_account_code", accountCode);
        ICEParameterModel para3 = new ICEParameterModel("payment_method", payMethod);
        ICEParameterModel para4 = new ICEParameterModel("money_password", moneyPassword);
        ICEParameterModel para5 = new ICEParameterModel("transamount", transamount);
        ICEParameterModel para6 = new ICEParameterModel("transtime", transtime);
        ICEParameterModel para7 = new ICEParameterModel("transtate", transtate);
        ICEParameterModel para8 = new ICEParameterModel("endtime", endtime);
        ICEParameterModel para9 = new ICEParameterModel("description", content);
        // created but not sent with the request
        ICEParameterModel para10 = new ICEParameterModel("target_asset_accout_id", accoutId);
        ICEParameterModel para11 = new ICEParameterModel("asset_code", assetcode);
        params.add(para1);
        params.add(para2);
        params.add(para3);
        params.add(para4);
        params.add(para5);
        params.add(para6);
        params.add(para7);
        params.add(para8);
        params.add(para9);
        params.add(para11);
        String json = HttpToolEx.onRequestFormat(params, SERVICE_ID_USER_RECHARGE);
        // 支付宝
        if (payMethod.equals("1")) {
            para1 = new ICEParameterModel("order_name", "示例商户");
            para2 = new ICEParameterModel("order_describe", "示例商户");
            para3 = new ICEParameterModel("total_fee", transamount);// 充值金额
            para4 = new ICEParameterModel("lbm_param", json);
            para5 = new ICEParameterModel("lbm_code", SERVICE_ID_USER_RECHARGE);
            para6 = new ICEParameterModel("imei", "000000000000000");
            params.clear();
            params.add(para1);
            params.add(para2);
            params.add(para3);
            params.add(para4);
            params.add(para5);
            params.add(para6);
            // 微信
        } else if (payMethod.equals("2")) {
            double mun = Double.parseDouble(transamount) * 100;
            String money = String.valueOf(mun);
            String amt = money.substring(0, money.indexOf('.'));
            para1 = new ICEParameterModel("body", "示例商户");
            para2 = new ICEParameterModel("spbill_create_ip", ICESystem.getLocalIpAddress());
            para3 = new ICEParameterModel("amt", amt);// 充值金额
            para4 = new ICEParameterModel("lbm_param", json);
            para5 = new ICEParameterModel("lbm_code", SERVICE_ID_USER_RECHARGE);
            params.clear();
            params.add(para1);
            params.add(para2);
            params.add(para3);
            params.add(para4);
            params.add(para5);
        }
        ICEThreadModel tm = new ICEThreadModel(mHandler);
        tm.setThreadListener(new ICEThreadModel.ThreadListener() {

            @Override
            public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
                // 支付宝
                if (payMethod.equals("1")) {
                    String resp = ICEHttpHelper
                            .executeHttpPost(
                                    HttpToolEx.getServerRoot() + "/ParkTransportServer/Park/AlipayService/AlipayApp",
                                    params);
                    if (resp != null) {
                        try {
                            resp = new String(resp.getBytes("ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                    Message msg = new Message();
                    msg.what = 0x1b;
                    msg.obj = resp;
                    mHandler.sendMessage(msg);
                    // 微信
                } else if (payMethod.equals("2")) {
                    String resp = ICEHttpHelper
                            .executeHttpPost(
                                    HttpToolEx.getServerRoot() + "/ParkTransportServer/Park/WeiXinAppService/WeiXinAppPay",
                                    params);
                    if ((resp != null) && resp.contains("sign")) {
                        JSONObject json;
                        try {
                            json = new JSONObject(resp);
                            PayWxModel payWx = new PayWxModel();
                            payWx.setPrepayId(json.getString("id"));
                            payWx.setPartnerId(json.getString("mchId"));
                            payWx.setNonceStr(json.getString("noncestr"));
                            payWx.setTimeStamp(json.getString("timestamp"));
                            payWx.setSign(json.getString("sign"));
                            Message msg = new Message();
                            msg.what = 0x1c;
                            msg.obj = payWx;
                            mHandler.sendMessage(msg);

                        } catch (JSONException e1) {
                            Message msg = new Message();
                            msg.what = 0x1;
                            msg.obj = "充值出错，请检查网络!";
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 0x1;
                        msg.obj = "充值出错，请检查网络!";
                        mHandler.sendMessage(msg);
                    }

                }

            }

        });
        tm.startICEThread(params);
    }

    // 82202002	客户资产充值查询
    public static void quireRechargeRecord(
            String userId,                    // 用户ID
            String id,                         // 主键标识
            String accountCode,             // 安全账户
            String payMethod,               // 	交易标识 1支付宝  2微信
            String startTime,                 // 开始查询时间
            String endTime,                    // 查询结束时间
            String index,                        // 查询起始编号
            String count,                        // 查询数据上限
            final Handler mHandler) {
        List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
        ICEParameterModel para1 = new ICEParameterModel("id", id);
        ICEParameterModel para2 = new ICEParameterModel("cust_id", userId);
        ICEParameterModel para3 = new ICEParameterModel("security_account_code", accountCode);
        ICEParameterModel para4 = new ICEParameterModel("payment_method", payMethod);
        ICEParameterModel para5 = new ICEParameterModel("starttime", startTime);
        ICEParameterModel para6 = new ICEParameterModel("endtime", endTime);
        ICEParameterModel para7 = new ICEParameterModel("maxid", index);
        ICEParameterModel para8 = new ICEParameterModel("maxcount", count);
        params.add(para1);
        params.add(para2);
        params.add(para3);
        params.add(para4);
        params.add(para5);
        params.add(para6);
        params.add(para7);
        params.add(para8);
        ICEThreadModel tm = new ICEThreadModel(mHandler);
        tm.setThreadListener(new ICEThreadModel.ThreadListener() {

            @Override
            public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
                String json = HttpToolEx.onRequestFormat(params, SERVICE_ID_USER_RECHARGE_QUIRE_RECORD);
                String result = null;
                try {
                    result = HttpToolEx.executePostByClient(json);
                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(result);
                    String code = iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
                    if ("0".equals(code)) {
                        List<RechargeRecord> records = new ArrayList<RechargeRecord>();
                        int length = iceJson.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
                        for (int i = 0; i < length; i++) {
                            RechargeRecord record = new RechargeRecord();
                            record.setId(iceJson.getValue(HttpToolEx.getData(i) + "/id"));
                            record.setCust_id(iceJson.getValue(HttpToolEx.getData(i) + "/cust_id"));
                            record.setSecurity_account_code(iceJson.getValue(HttpToolEx.getData(i) + "/security_account_code"));
                            record.setPayment_method(iceJson.getValue(HttpToolEx.getData(i) + "/payment_method"));
                            record.setMoney_password(iceJson.getValue(HttpToolEx.getData(i) + "/money_password"));
                            record.setTransamount(iceJson.getValue(HttpToolEx.getData(i) + "/transamount"));
                            record.setTranstime(iceJson.getValue(HttpToolEx.getData(i) + "/transtime"));
                            record.setTranstate(iceJson.getValue(HttpToolEx.getData(i) + "/transtate"));
                            record.setEndtime(iceJson.getValue(HttpToolEx.getData(i) + "/endtime"));
                            record.setContent(iceJson.getValue(HttpToolEx.getData(i) + "/content"));
                            record.setTarget_asset_accout_id(iceJson.getValue(HttpToolEx.getData(i) + "/target_asset_accout_id"));
                            records.add(record);
                        }
                        Message msg = new Message();
                        msg.what = 0x524;
                        msg.obj = records;
                        mHandler.sendMessage(msg);
                    } else {
                        String info = iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
                        Tool.sendErrorReturnHander(mHandler, info);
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

    // 82202002 客户资产充值查询(返回RechargeDetails对象)
    public static void quireRechargeRecord(
            String userId,                    // 用户ID
            String id,                         // 主键标识
            final Handler mHandler) {
        List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
        ICEParameterModel para1 = new ICEParameterModel("id", id);
        ICEParameterModel para2 = new ICEParameterModel("cust_id", userId);
        ICEParameterModel para3 = new ICEParameterModel("starttime", "0");
        ICEParameterModel para4 = new ICEParameterModel("endtime", "0");
        ICEParameterModel para5 = new ICEParameterModel("maxid", "0");
        ICEParameterModel para6 = new ICEParameterModel("maxcount", "1");
        params.add(para1);
        params.add(para2);
        params.add(para3);
        params.add(para4);
        params.add(para5);
        params.add(para6);
        ICEThreadModel tm = new ICEThreadModel(mHandler);
        tm.setThreadListener(new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
                String json = HttpToolEx.onRequestFormat(params, SERVICE_ID_USER_RECHARGE_QUIRE_RECORD);
                String result = null;
                try {
                    result = HttpToolEx.executePostByClient(json);
                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(result);
                    String code = iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE");
                    if ("0".equals(code)) {
                        List<RechargeDetails> recordDetails = new ArrayList<>();
                        int length = iceJson.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
                        for (int i = 0; i < length; i++) {
                            RechargeDetails details = new RechargeDetails();
                            details.setId(iceJson.getValue(HttpToolEx.getData(i) + "/id"));
                            details.setCust_id(iceJson.getValue(HttpToolEx.getData(i) + "/cust_id"));
                            details.setMatch_datetime(iceJson.getValue(HttpToolEx.getData(i) + "/match_datetime"));
                            details.setOrder_datetime(iceJson.getValue(HttpToolEx.getData(i) + "/order_datetime"));
                            details.setPayment_method(iceJson.getValue(HttpToolEx.getData(i) + "/payment_method"));
                            details.setResult_msg(iceJson.getValue(HttpToolEx.getData(i) + "/result_msg"));
                            details.setTarget_sec_id(iceJson.getValue(HttpToolEx.getData(i) + "/target_sec_id"));
                            details.setTrans_state(iceJson.getValue(HttpToolEx.getData(i) + "/trans_state"));
                            details.setTransamt(iceJson.getValue(HttpToolEx.getData(i) + "/transamt"));
                            recordDetails.add(details);
                        }
                        Message msg = new Message();
                        msg.what = 0x524;
                        msg.obj = recordDetails;
                        mHandler.sendMessage(msg);
                    } else {
                        String info = iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT");
                        Tool.sendErrorReturnHander(mHandler, info);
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

    // 82202003	客户资产转账
    public void transfers(
            String userId,                    // 用户ID
            String accountCode,             // 安全账户
            String payMethod,               // 	交易标识 1支付宝  2微信
            String transCode,               // 交易代码
            String moneyPassword,            // 	资金密码
            String transamount,                // 交易金额
            String transtime,               // 	交易时长
            String transtate,                // 	交易状态
            String content,                    // 	交易内容
            String tragetUserId,            // 	目标客户账号ID
            String tragetAccountCode,        // 目标安全账户（或其他收款账户）
            final Handler mHandler) {
        List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
        ICEParameterModel para1 = new ICEParameterModel("cust_id", userId);
        ICEParameterModel para2 = new ICEParameterModel("security_account_code", accountCode);
        ICEParameterModel para3 = new ICEParameterModel("payment_method", payMethod);
        ICEParameterModel para4 = new ICEParameterModel("trans_code", transCode);
        ICEParameterModel para5 = new ICEParameterModel("money_password", moneyPassword);
        ICEParameterModel para6 = new ICEParameterModel("transamount", transamount);
        ICEParameterModel para7 = new ICEParameterModel("transtime", transtime);
        ICEParameterModel para8 = new ICEParameterModel("transtate", transtate);
        ICEParameterModel para9 = new ICEParameterModel("content", content);
        ICEParameterModel para10 = new ICEParameterModel("traget_cust_id", tragetUserId);
        ICEParameterModel para11 = new ICEParameterModel("target_asset_accout_id", tragetAccountCode);
        params.add(para1);
        params.add(para2);
        params.add(para3);
        params.add(para4);
        params.add(para5);
        params.add(para6);
        params.add(para7);
        params.add(para8);
        params.add(para9);
        params.add(para10);
        params.add(para11);
        ICEThreadModel tm = new ICEThreadModel(mHandler);
        tm.setThreadListener(new ICEThreadModel.ThreadListener() {

            @Override
            public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
                String json = HttpToolEx.onRequestFormat(params, SERVICE_ID_USER_TRANSFERS);
                String result = null;
                try {
                    result = HttpToolEx.executePostByClient(json);
                    ICELog.e("asdasd", "===" + result);
                } catch (ClientProtocolException e1) {
                    Tool.sendErrorHander(mHandler, e1.toString());
                } catch (IOException e1) {
                    Tool.sendErrorHander(mHandler, e1.toString());
                }
            }
        });
        tm.startICEThread(params);
    }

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
						SERVICE_ID_USER_QUIRE_ASSETS_DETAILS);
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
						SERVICE_ID_USER_QUIRE_ASSETS_DETAILS_HISTORY);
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
						SERVICE_ID_USER_TRANSFERS_QUIRE_RECORD);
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
						SERVICE_ID_USER_CAR_INFO_ADD);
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
						SERVICE_ID_USER_CAR_INFO_UPDATE);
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
						SERVICE_ID_USER_CAR_INFO_DELETE);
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
						SERVICE_ID_USER_CAR_INFO_QUIRE);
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
						SERVICE_ID_USER_RECEIVE_RED);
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
						SERVICE_ID_USER_RECEIVE_COUPON);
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
				String body = HttpToolEx.onRequestFormat(mParameters, SERVICE_ID_USER_QUIRE_ASSETS_COLLECT);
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
				String jsons = HttpToolEx.onRequestFormat(params, SERVICE_ID_QUERY_MEMBER_MSG);
				try {
					String httpResultString = HttpToolEx.executePostByClient(jsons);
					
					ICEJson json = new ICEJson();
					json.parsingJson(httpResultString);
					// 消息列表交给 Handler（what 2000）
					if ("0".equals(json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<MsgModel> msgs = new ArrayList<MsgModel>();
						for (int i = 0; i < json.getValueToInt("/ANSWERS/0/ANS_COMM_DATA"); i++) {
							MsgModel m = new MsgModel();
							m.setId(json.getValue(HttpToolEx.getData(i) + "/id"));
							m.setMessageflag(json.getValue(HttpToolEx.getData(i) + "/messageflag"));
							m.setTitle(json.getValue(HttpToolEx.getData(i) + "/title"));
							m.setContent(json.getValue(HttpToolEx.getData(i) + "/content"));
							m.setSend_time(json.getValue(HttpToolEx.getData(i) + "/send_time"));
							m.setReadflag(json.getValue(HttpToolEx.getData(i) + "/readflag"));
							msgs.add(m);
						}
						Message msg = new Message();
						msg.what = 2000;
						msg.obj = msgs;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(mHandler, json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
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
				String jsons = HttpToolEx.onRequestFormat(params, SERVICE_ID_QUERY_ACCOUNT_CAPITAL_SERIAL);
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
				String jsons = HttpToolEx.onRequestFormat(params, SERVICE_ID_QUERY_ENTRY_RECORD);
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
				String jsons = HttpToolEx.onRequestFormat(params, SERVICE_ID_READ_MEMBER_MSG);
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
				String jsons = HttpToolEx.onRequestFormat(params, SERVICE_ID_QUERY_ORDER_LIST_INFO_BY_CUST);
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
							billDetails.setInphoto(json.getValue(HttpToolEx.getData(i)+"/inphoto"));
							billDetails.setOutphoto(json.getValue(HttpToolEx.getData(i)+"/outphoto"));
							billDetails.setProblem(json.getValue(HttpToolEx.getData(i)+"/problem"));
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
						SERVICE_ID_QUERY_MEMBER_INFO);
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
						SERVICE_ID_QUERY_FEES_ROLE_INFO);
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
						SERVICE_ID_RECHARGE_CAR_MEMBER_INFO);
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
						SERVICE_ID_QUERY_CUST_HIS_RED_PACKETS);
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
				String s = HttpToolEx.onRequestFormat(params, SERVICE_ID_QUERY_CUST_NOT_REDPACKETS);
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
				String s = HttpToolEx.onRequestFormat(params, SERVICE_ID_QUERY_CAR_MEMBER_AMOUNTINFO);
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
				String s = HttpToolEx.onRequestFormat(params, SERVICE_ID_QUERY_RED_PACKET);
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

				String s = HttpToolEx.onRequestFormat(params, SERVICE_ID_CALC_INPARKING_FEE);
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
		buyParkTimeMins(lng, lat, seat_no, car_id, amount, buy_mins, SERVICE_ID_BUY_PARKTIME_MINS, mHandler);
	}

	/**
	 * Posts the position, seat, car, amount and minutes as a purchase; on success the handler
	 * receives what 4009 with the seat_code string as obj. The parameters are final because the
	 * anonymous listener captures serviceId, and inside the listener the handler parameter
	 * shadows the outer mHandler.
	 */
	public static void buyParkTimeMins(final String lng, final String lat,
			final String seat_no, final String car_id, final String amount,
			final String buy_mins, final String serviceId,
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
				// serviceId is passed as the second argument, where the other methods here pass a
				// fixed code string instead.
				String responseParams = HttpToolEx.onRequestFormat(param,
						serviceId);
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
						SERVICE_ID_QUERY_PARK_REST_TIME);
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
						SERVICE_ID_TERMINATE_ROAD_PARK_OUT);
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
						SERVICE_ID_QUERY_TAKE_PARK_SITE_LIST);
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
						SERVICE_ID_QUERY_TAKE_PARK_SITE_INFO);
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
						SERVICE_ID_QUERY_SITE_COMMENTS);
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
						SERVICE_ID_QUERY_CUST_UNFINISH_ORDER);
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
						SERVICE_ID_QUERY_ORDER_STATUS);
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
						SERVICE_ID_QUERY_SINGLE_PARKER_BASE_INFO);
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
	 * @param orderId
	 * @param mHandler
	 */
	public static void queryCarLoactionInfo(final String orderId,
			final Handler mHandler) {

		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		final ICEParameterModel p1 = new ICEParameterModel("order_id", orderId);

		params.add(p1);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(final List<ICEParameterModel> params,
					final Handler mHandler) {

				final String requstContact = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_QUERY_CAR_LOACTION_INFO);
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

    public static void queryOrderRecordById(final String orderId, final Handler handler) {

        final List<ICEParameterModel> showPairs = new ArrayList<ICEParameterModel>();
        ICEParameterModel model2 = new ICEParameterModel("id", orderId);

        showPairs.add(model2);


        ICEThreadModel qOrderRecordById_ICE = new ICEThreadModel(handler);

        ICEThreadModel.ThreadListener listener = new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> paramList,
                                        Handler mHandler) {


                String request = HttpToolEx.onRequestFormat(paramList,
                        SERVICE_ID_QUERY_ORDER_RECORED_BY_ID);

                try {
                    String json = HttpToolEx.executePostByClient(request);
                    ICELog.e("!!!", "根据id查询订单流水            " + json);

                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(json);

                    if ("0".equals(iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

                        ValetParkingOrderRecordModel model = new ValetParkingOrderRecordModel();
                        model.setAddress(iceJson.getValue(HttpToolEx.getData(0) + "/address"));
                        model.setCarBrand(iceJson.getValue(HttpToolEx.getData(0) + "/car_brand"));
                        model.setCarId(iceJson.getValue(HttpToolEx.getData(0) + "/car_id"));
                        model.setCellPhone(iceJson.getValue(HttpToolEx.getData(0) + "/cellphone"));
                        model.setChargeAmt(iceJson.getValue(HttpToolEx.getData(0) + "/chargeamt"));
                        model.setChargerCustId(iceJson.getValue(HttpToolEx.getData(0) + "/charger_cust_id"));
                        model.setCityName(iceJson.getValue(HttpToolEx.getData(0) + "/cityname"));
                        model.setCustId(iceJson.getValue(HttpToolEx.getData(0) + "/cust_id"));
                        model.setGetterCustId(iceJson.getValue(HttpToolEx.getData(0) + "/getter_cust_id"));
                        model.setId(iceJson.getValue(HttpToolEx.getData(0) + "/id"));
                        model.setLat(iceJson.getValue(HttpToolEx.getData(0) + "/lat"));
                        model.setLng(iceJson.getValue(HttpToolEx.getData(0) + "/lng"));
                        model.setNodeId(iceJson.getValue(HttpToolEx.getData(0) + "/node_id"));
                        model.setOrderStatus(iceJson.getValue(HttpToolEx.getData(0) + "/order_status"));
                        model.setOrderTime(iceJson.getValue(HttpToolEx.getData(0) + "/order_time"));
                        model.setParkCode(iceJson.getValue(HttpToolEx.getData(0) + "/park_code"));
                        model.setParkName(iceJson.getValue(HttpToolEx.getData(0) + "/park_name"));
                        model.setParkAmt(iceJson.getValue(HttpToolEx.getData(0) + "/parkamt"));
                        model.setParkerETime(iceJson.getValue(HttpToolEx.getData(0) + "/parker_etime"));
                        model.setParkerGTime(iceJson.getValue(HttpToolEx.getData(0) + "/parker_gtime"));
                        model.setParkerRTime(iceJson.getValue(HttpToolEx.getData(0) + "/parker_rtime"));
                        model.setParkerSTime(iceJson.getValue(HttpToolEx.getData(0) + "/parker_stime"));
                        model.setParkFee(iceJson.getValue(HttpToolEx.getData(0) + "/parkfee"));
                        model.setParkTime(iceJson.getValue(HttpToolEx.getData(0) + "/parktime"));
                        model.setPassCode(iceJson.getValue(HttpToolEx.getData(0) + "/passcode"));
                        model.setPayMode(iceJson.getValue(HttpToolEx.getData(0) + "/pay_mode"));
                        model.setPayState(iceJson.getValue(HttpToolEx.getData(0) + "/paystate"));
                        model.setPreferAmt(iceJson.getValue(HttpToolEx.getData(0) + "/preferamt"));
                        model.setRemark(iceJson.getValue(HttpToolEx.getData(0) + "/remark"));
                        model.setReturnerCustId(iceJson.getValue(HttpToolEx.getData(0) + "/returner_cust_id"));
                        model.setSerialNo(iceJson.getValue(HttpToolEx.getData(0) + "/serialno"));
                        model.setServiceFee(iceJson.getValue(HttpToolEx.getData(0) + "/servicefee"));
                        model.setSiteCode(iceJson.getValue(HttpToolEx.getData(0) + "/site_code"));
                        model.setSiteName(iceJson.getValue(HttpToolEx.getData(0) + "/site_name"));
                        model.setSpaceCode(iceJson.getValue(HttpToolEx.getData(0) + "/space_code"));
                        model.setTradeOrderId(iceJson.getValue(HttpToolEx.getData(0) + "/tradeorderid"));
                        model.setFundBal(iceJson.getValue(HttpToolEx.getData(0) + "/fundbal"));
                        model.setSerialNo(iceJson.getValue(HttpToolEx.getData(0) + "/serialno"));



                        Message msg = new Message();
                        msg.what = 4019;
                        msg.obj = model;

                        mHandler.sendMessage(msg);

                    } else {
                        Tool.sendErrorReturnHander(
                                mHandler,
                                iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
                    }

                } catch (ClientProtocolException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                } catch (IOException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                }
            }
        };

        qOrderRecordById_ICE.setThreadListener(listener);

        qOrderRecordById_ICE.startICEThread(showPairs);


    }


    public static void insertOrderEvaluation(final String orderId, final String score, final String content, final Handler handler) {

        final List<ICEParameterModel> showPairs = new ArrayList<ICEParameterModel>();
        ICEParameterModel model2 = new ICEParameterModel("order_id", orderId);
        ICEParameterModel model3 = new ICEParameterModel("score", score);
        ICEParameterModel model4 = new ICEParameterModel("content", content);


        showPairs.add(model2);
        showPairs.add(model3);
        showPairs.add(model4);


        ICEThreadModel iObjc = new ICEThreadModel(handler);

        ICEThreadModel.ThreadListener listener = new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> paramList,
                                        Handler mHandler) {


                String request = HttpToolEx.onRequestFormat(paramList,
                        SERVICE_ID_INSERT_ORDER_EVALUATION);

                try {
                    String json = HttpToolEx.executePostByClient(request);
                    ICELog.e("!!!", "插入代泊订单评价            " + json);

                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(json);

                    if ("0".equals(iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

                        Message msg = new Message();
                        msg.what = 4020;
                        msg.obj = iceJson.getValue(HttpToolEx.getData(0) + "/id");

                        mHandler.sendMessage(msg);

                    } else {
                        Tool.sendErrorReturnHander(
                                mHandler,
                                iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
                    }

                } catch (ClientProtocolException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                } catch (IOException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                }
            }
        };

        iObjc.setThreadListener(listener);

        iObjc.startICEThread(showPairs);


    }

    public static void addParkToPlaceOrder(final String custId, final String siteCode, final String carId, final Handler handler) {

        final List<ICEParameterModel> showPairs = new ArrayList<ICEParameterModel>();
        ICEParameterModel model2 = new ICEParameterModel("cust_id", custId);
        ICEParameterModel model3 = new ICEParameterModel("site_code", siteCode);
        ICEParameterModel model4 = new ICEParameterModel("car_id", carId);


        showPairs.add(model2);
        showPairs.add(model3);
        showPairs.add(model4);

        ICEThreadModel iObjc = new ICEThreadModel(handler);

        ICEThreadModel.ThreadListener listener = new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> paramList,
                                        Handler mHandler) {


                String request = HttpToolEx.onRequestFormat(paramList,
                        SERVICE_ID_ADD_PARK_TO_PLACE_ORDER);

                try {
                    String json = HttpToolEx.executePostByClient(request);
                    ICELog.e("!!!", "代客泊车下单            " + json);

                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(json);

                    if ("0".equals(iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

                        Message msg = new Message();
                        msg.what = 4021;
                        msg.obj = iceJson.getValue(HttpToolEx.getData(0) + "/order_id");

                        mHandler.sendMessage(msg);

                    } else {
                        Tool.sendErrorReturnHander(
                                mHandler,
                                iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
                    }

                } catch (ClientProtocolException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                } catch (IOException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                }
            }
        };

        iObjc.setThreadListener(listener);

        iObjc.startICEThread(showPairs);


    }


    public static void insertParkStatus(final String orderId, final String orderStatus, final Handler handler) {

        final List<ICEParameterModel> showPairs = new ArrayList<ICEParameterModel>();
        ICEParameterModel model2 = new ICEParameterModel("order_id", orderId);
        ICEParameterModel model3 = new ICEParameterModel("order_status", orderStatus);


        showPairs.add(model2);
        showPairs.add(model3);

        ICEThreadModel iObjc = new ICEThreadModel(handler);

        ICEThreadModel.ThreadListener listener = new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> paramList,
                                        Handler mHandler) {


                String request = HttpToolEx.onRequestFormat(paramList,
                        SERVICE_ID_INSERT_PARK_STATUS);

                try {
                    String json = HttpToolEx.executePostByClient(request);
                    ICELog.e("!!!", "插入代客泊车订单状态            " + json);

                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(json);

                    if ("0".equals(iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

                        Message msg = new Message();
                        msg.what = 4022;
                        msg.obj = iceJson.getValue(HttpToolEx.getData(0) + "/id");

                        mHandler.sendMessage(msg);

                    } else {
                        Tool.sendErrorReturnHander(
                                mHandler,
                                iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
                    }

                } catch (ClientProtocolException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                } catch (IOException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                }
            }
        };

        iObjc.setThreadListener(listener);

        iObjc.startICEThread(showPairs);


    }

    public static void takingCarbyCust(final String orderId, final Handler handler) {

        final List<ICEParameterModel> showPairs = new ArrayList<ICEParameterModel>();
        ICEParameterModel model2 = new ICEParameterModel("order_id", orderId);


        showPairs.add(model2);

        ICEThreadModel iObjc = new ICEThreadModel(handler);

        ICEThreadModel.ThreadListener listener = new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> paramList,
                                        Handler mHandler) {


                String request = HttpToolEx.onRequestFormat(paramList,
                        SERVICE_ID_TAKING_CAR_BY_CUST);

                try {
                    String json = HttpToolEx.executePostByClient(request);
                    ICELog.e("!!!", "代客泊车取车            " + json);

                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(json);

                    if ("0".equals(iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

                        Message msg = new Message();
                        msg.what = 4023;
                        msg.obj = iceJson.getValue(HttpToolEx.getData(0) + "/order_id");

                        mHandler.sendMessage(msg);

                    } else {
                        Tool.sendErrorReturnHander(
                                mHandler,
                                iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
                    }

                } catch (ClientProtocolException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                } catch (IOException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                }
            }
        };

        iObjc.setThreadListener(listener);

        iObjc.startICEThread(showPairs);


    }


    // 代泊余额支付

    public static void fundBalPayment(final String orderId, final String custId, final String secId,
                                      final String assetCode, final String traceIndex, final String preferamt,
                                      final String chargeamt, final Handler handler) {

        final List<ICEParameterModel> showPairs = new ArrayList<ICEParameterModel>();
        ICEParameterModel model2 = new ICEParameterModel("order_id", orderId);
        ICEParameterModel model3 = new ICEParameterModel("cust_id", custId);
        ICEParameterModel model4 = new ICEParameterModel("sec_id", secId);
        ICEParameterModel model5 = new ICEParameterModel("asset_code", assetCode);
        ICEParameterModel model6 = new ICEParameterModel("trace_index", traceIndex);
        ICEParameterModel model7 = new ICEParameterModel("preferamt", preferamt);
        ICEParameterModel model8 = new ICEParameterModel("chargeamt", chargeamt);
        ICEParameterModel model9 = new ICEParameterModel("digest_code", "02050550");
        ICEParameterModel model10 = new ICEParameterModel("commname", "代客泊车");
        ICEParameterModel model11 = new ICEParameterModel("commtype", "8");

        showPairs.add(model2);
        showPairs.add(model3);
        showPairs.add(model4);
        showPairs.add(model5);
        showPairs.add(model6);
        showPairs.add(model7);
        showPairs.add(model8);
        showPairs.add(model9);
        showPairs.add(model10);
        showPairs.add(model11);

        ICEThreadModel iObjc = new ICEThreadModel(handler);

        ICEThreadModel.ThreadListener listener = new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> paramList,
                                        Handler mHandler) {


                String request = HttpToolEx.onRequestFormat(paramList,
                        SERVICE_ID_FUND_BAL_PAYMENT);

                try {
                    String json = HttpToolEx.executePostByClient(request);
                    ICELog.e("!!!", "代泊余额支付            " + json);

                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(json);

                    if ("0".equals(iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {

                        Message msg = new Message();
                        msg.what = 4024;
                        msg.obj=iceJson.getValue(HttpToolEx.getData(0) + "/id");
                        mHandler.sendMessage(msg);

                    } else {
                        Tool.sendErrorReturnHander(
                                mHandler,
                                iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
                    }

                } catch (ClientProtocolException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                } catch (IOException e) {

                    Tool.sendErrorHander(mHandler, e.toString());
                }
            }
        };

        iObjc.setThreadListener(listener);

        iObjc.startICEThread(showPairs);


    }

    // 支付宝充值


    public static void fundBalPaymentByAlipay(final String custId, final String secId,
                                              final String assetCode, final String payMethod, final String chargeamt,
                                              final String transtime, final String traceIndex, final Handler handler) {


        List<ICEParameterModel> showPairs = new ArrayList<ICEParameterModel>();
        ICEParameterModel model2 = new ICEParameterModel("asset_code", assetCode);
        ICEParameterModel model3 = new ICEParameterModel("sec_id", secId);
        ICEParameterModel model4 = new ICEParameterModel("commtype", "8");
        ICEParameterModel model5 = new ICEParameterModel("commcnt", "1");
        ICEParameterModel model6 = new ICEParameterModel("cust_id", custId);
        ICEParameterModel model7 = new ICEParameterModel("commname", "代客泊车");
        ICEParameterModel model8 = new ICEParameterModel("digest_code", "02050550");
        ICEParameterModel model9 = new ICEParameterModel("chargeamt", chargeamt);
        ICEParameterModel model10 = new ICEParameterModel("transtime", transtime);
        ICEParameterModel model11 = new ICEParameterModel("trace_index", traceIndex);
        ICEParameterModel model12 = new ICEParameterModel("payment_method", payMethod);


        showPairs.add(model2);
        showPairs.add(model3);
        showPairs.add(model4);
        showPairs.add(model5);
        showPairs.add(model6);
        showPairs.add(model7);
        showPairs.add(model8);
        showPairs.add(model9);
        showPairs.add(model10);
        showPairs.add(model11);
        showPairs.add(model12);



        String  lbmParam=HttpToolEx.onRequestFormat(showPairs,
                SERVICE_ID_USER_PAY);

        // The formatted request above travels inside the Alipay parameters as lbm_param
        ICEParameterModel modela= new ICEParameterModel("order_name", "停哪儿账户余额充值");
        ICEParameterModel modelb= new ICEParameterModel("order_describe", "停哪儿账户余额充值");
        ICEParameterModel modelc= new ICEParameterModel("total_fee", chargeamt);
        ICEParameterModel modeld= new ICEParameterModel("lbm_param", lbmParam);
        ICEParameterModel modele= new ICEParameterModel("lbm_code", SERVICE_ID_USER_PAY);
        ICEParameterModel modelf= new ICEParameterModel("imei", "356209051579537");
        ICEParameterModel modelg= new ICEParameterModel("trace_index", traceIndex);

        showPairs.clear();
        showPairs.add(modela);
        showPairs.add(modelb);
        showPairs.add(modelc);
        showPairs.add(modeld);
        showPairs.add(modele);
        showPairs.add(modelf);
        showPairs.add(modelg);



        ICEThreadModel iObjc = new ICEThreadModel(handler);

        ICEThreadModel.ThreadListener listener = new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> paramList,
                                        Handler mHandler) {

                String url=HttpToolEx.getServerRoot() + "/ParkTransportServer/Park/AlipayService/AliParkerPayApp";

                String json = ICEHttpHelper.executeHttpPost(url, paramList);


                if (json != null) {

                    try {
                        json = new String(json.getBytes("ISO-8859-1"), "UTF-8");

                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }

                }
                Message msg = new Message();
                msg.what = 27;
                msg.obj = json;
                mHandler.sendMessage(msg);




            }
        };

        iObjc.setThreadListener(listener);

        iObjc.startICEThread(showPairs);


    }

    // 89000004 账单纠错提交
    public static void submitErrorInfo(String objType, String objId, String problemType, String problemDesc,
            final Handler handler) {
        List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
        params.add(new ICEParameterModel("obj_type", objType));
        params.add(new ICEParameterModel("obj_id", objId));
        params.add(new ICEParameterModel("problem_type", problemType));
        params.add(new ICEParameterModel("problem_desc", problemDesc));
        ICEThreadModel tm = new ICEThreadModel(handler);
        tm.setThreadListener(new ICEThreadModel.ThreadListener() {
            @Override
            public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
                try {
                    ICEJson iceJson = new ICEJson();
                    iceJson.parsingJson(HttpToolEx.executePostByClient(HttpToolEx.onRequestFormat(params, "89000004")));
                    if ("0".equals(iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
                        mHandler.sendEmptyMessage(4027);
                    } else {
                        Tool.sendErrorReturnHander(mHandler, iceJson.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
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
