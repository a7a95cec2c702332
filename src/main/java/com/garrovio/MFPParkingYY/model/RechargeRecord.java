/*
 * Record of a top-up that is filled through setters only. With no getter, the values can be
 * reached from outside this class only by means such as reflection.
 */
package com.garrovio.MFPParkingYY.model;

/** 充值记录 */
public class RechargeRecord {
    private String content;
    private String cust_id;
    /**
     * endtime and transtime are separate strings, with no ordering or format check.
     */
    private String endtime;
    private String id;
    private String money_password;
    private String payment_method;
    private String security_account_code;
    private String target_asset_accout_id;
    /**
     * transamount is text; for example, "10.50" is kept exactly, with no parsing.
     */
    private String transamount;
    /**
     * transtate is separate from content, so setting the state leaves content unchanged.
     */
    private String transtate;
    private String transtime;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney_password(String money_password) {
        this.money_password = money_password;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setSecurity_account_code(String security_account_code) {
        this.security_account_code = security_account_code;
    }

    public void setTarget_asset_accout_id(String target_asset_accout_id) {
        this.target_asset_accout_id = target_asset_accout_id;
    }

    public void setTransamount(String transamount) {
        this.transamount = transamount;
    }

    public void setTranstate(String transtate) {
        this.transtate = transtate;
    }

    public void setTranstime(String transtime) {
        this.transtime = transtime;
    }
}
