package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;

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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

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
                                    "http://203.0.113.10:9097/ParkTransportServer/Park/AlipayService/AlipayApp",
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
                                    "http://203.0.113.10:9097/ParkTransportServer/Park/WeiXinAppService/WeiXinAppPay",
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

}
