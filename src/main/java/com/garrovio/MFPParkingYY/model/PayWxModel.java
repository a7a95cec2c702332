/*
 * Collects mobile payment parameters through setters only. Fields start null and are stored
 * exactly as given, so timeStamp and nonceStr keep whatever text the caller formats.
 */
package com.garrovio.MFPParkingYY.model;

/** 微信支付参数 */
public class PayWxModel {
    private String prepayId;
    private String partnerId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
