/*
 * Holds one top-up transaction as String fields. Every field has a setter but only order_datetime
 * and payment_method have getters, and no value is parsed or checked.
 */
package com.garrovio.MFPParkingYY.model;

/** 充值明细 */
public class RechargeDetails {
    /**
     * order_datetime and match_datetime are independent strings, so nothing here checks their
     * order or format.
     */
    private String order_datetime;
    private String payment_method;
    private String cust_id;
    private String id;
    private String match_datetime;
    private String result_msg;
    private String target_sec_id;
    /**
     * trans_state and result_msg are stored separately, so setting one does not change the other.
     */
    private String trans_state;
    /**
     * transamt stays text, so no rounding or currency scale is applied.
     */
    private String transamt;

    public String getOrder_datetime() {
        return order_datetime;
    }

    public void setOrder_datetime(String order_datetime) {
        this.order_datetime = order_datetime;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatch_datetime(String match_datetime) {
        this.match_datetime = match_datetime;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public void setTarget_sec_id(String target_sec_id) {
        this.target_sec_id = target_sec_id;
    }

    public void setTrans_state(String trans_state) {
        this.trans_state = trans_state;
    }

    public void setTransamt(String transamt) {
        this.transamt = transamt;
    }
}
