package com.garrovio.MFPParkingYY.function;

import android.os.Handler;
import android.os.Message;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.model.ValetParkingOrderRecordModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

// Static methods that build and send order, parking and payment requests on a background thread.
public class UserAssetsFunction {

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
                        "83100012");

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
                        "83100014");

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
                        "83100003");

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
                        "83100015");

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
                        "83100004");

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
                        "83100025");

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
                "83100023");

        // The formatted request above travels inside the Alipay parameters as lbm_param
        ICEParameterModel modela= new ICEParameterModel("order_name", "停哪儿账户余额充值");
        ICEParameterModel modelb= new ICEParameterModel("order_describe", "停哪儿账户余额充值");
        ICEParameterModel modelc= new ICEParameterModel("total_fee", chargeamt);
        ICEParameterModel modeld= new ICEParameterModel("lbm_param", lbmParam);
        ICEParameterModel modele= new ICEParameterModel("lbm_code", "83100023");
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

                String url="http://203.0.113.10/ParkTransportServer/Park/AlipayService/AliParkerPayApp";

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

}
