/*
 * Carries one transaction row from the system balance query, with every column held as a String
 * exactly as received, amounts, balances and timestamps included. An instance is filled either
 * through the no-argument constructor and the setters or through the all-fields constructor, and
 * toString prints each field for logging. No field is parsed, validated or derived from another
 * here, so any arithmetic or date handling falls to the caller.
 */
package com.garrovio.MFPParkingYY.model;

import java.io.Serializable;

/**
 * @ClassName TraceEX
 * 系统余额查询
 * <p/>
 * ID	id
 * <p/>
 * 流水号	node_id
 * <p/>
 * 原交易流水号	digital_code
 * <p/>
 * 会员ID	cust_id
 * <p/>
 * 结算账号	security_account_code
 * <p/>
 * 资产类型	assets_type
 * <p/>
 * 资产代码	assets_code
 * <p/>
 * 资产季度	assets_subtype
 * <p/>
 * 交易日期时间	trans_datetime
 * <p/>
 * 交易金额	trade_amt
 * <p/>
 * 服务费用	fee_amt
 * <p/>
 * 期初余额	start_bal
 * <p/>
 * 期末余额	end_bal
 * <p/>
 * 交易对手方	trade_obj_type
 * <p/>
 * 交易对手方ID	trade_obj_id
 * <p/>
 * 交易摘要	digest_name
 * <p/>
 * 处理描述	description
 * <p/>
 * 备用	remark
 * <p/>
 * 通信提供商名称	commprovider
 * <p/>
 * 会员名称	cust_name
 * <p/>
 * 接收时间	recvtime
 * <p/>
 * 发送时间	sendtime
 * <p/>
 * 交易类型	tradetype
 */
public class TraceEX implements Serializable {

    /**
     * Pinned rather than computed, so adding a field does not by itself change the serialized
     * identity of the class.
     */
    private static final long serialVersionUID = -6183474047098215987L;
    private String id;
    private String node_id;
    private String digital_code;
    private String cust_id;
    private String security_account_code;
    private String assets_type;
    private String assets_code;
    private String assets_subtype;
    /**
     * No date format is enforced here; whatever text the source supplies is stored.
     */
    private String trans_datetime;
    /**
     * Amounts are text, so null, an empty string or a value like 12.50 pass through unchanged, and
     * nothing here converts them to numbers.
     */
    private String trade_amt;
    private String fee_amt;
    /**
     * Kept apart from end_bal and trade_amt; the class never checks that the ending balance
     * follows from the starting one.
     */
    private String start_bal;
    private String end_bal;
    private String trade_obj_type;
    private String trade_obj_id;
    private String digest_name;
    private String description;
    private String remark;
    private String commprovider;
    private String cust_name;
    private String recvtime;
    /**
     * Receive and send times are separate strings, and nothing orders or compares them.
     */
    private String sendtime;
    private String tradetype;

    @Override
    public String toString() {
        // Builds the text by concatenation in field order, and a field that was never set appears
        // as null, e.g. TraceEX [id=null, node_id=null, ...].
        return "TraceEX [id=" + id +
                ", node_id=" + node_id +
                ", digital_code=" + digital_code +
                ", cust_id=" + cust_id +
                ", security_account_code=" + security_account_code +
                ", assets_type=" + assets_type +
                ", assets_code=" + assets_code +
                ", assets_subtype=" + assets_subtype +
                ", trans_datetime=" + trans_datetime +
                ", trade_amt=" + trade_amt +
                ", fee_amt=" + fee_amt +
                ", start_bal=" + start_bal +
                ", end_bal=" + end_bal +
                ", trade_obj_type=" + trade_obj_type +
                ", trade_obj_id=" + trade_obj_id +
                ", digest_name=" + digest_name +
                ", description=" + description +
                ", remark=" + remark +
                ", commprovider=" + commprovider +
                ", cust_name=" + cust_name +
                ", recvtime=" + recvtime +
                ", sendtime=" + sendtime +
                ", tradetype=" + tradetype +
                "]";
    }

    /**
     * Leaves all 23 fields null so the instance can be filled one field at a time through the
     * setters.
     */
    public TraceEX() {
    }

    /**
     * Assigns each argument to the field of the same name. All 23 parameters are String, so the
     * compiler cannot catch an argument passed in the wrong position, such as start_bal and
     * end_bal swapped, and callers must follow this exact order.
     */
    public TraceEX(String id, String node_id, String digital_code, String cust_id, String security_account_code, String assets_type, String assets_code, String assets_subtype, String trans_datetime, String trade_amt, String fee_amt, String start_bal, String end_bal, String trade_obj_type, String trade_obj_id, String digest_name, String description, String remark, String commprovider, String cust_name, String recvtime, String sendtime, String tradetype) {
        this.id = id;
        this.node_id = node_id;
        this.digital_code = digital_code;
        this.cust_id = cust_id;
        this.security_account_code = security_account_code;
        this.assets_type = assets_type;
        this.assets_code = assets_code;
        this.assets_subtype = assets_subtype;
        this.trans_datetime = trans_datetime;
        this.trade_amt = trade_amt;
        this.fee_amt = fee_amt;
        this.start_bal = start_bal;
        this.end_bal = end_bal;
        this.trade_obj_type = trade_obj_type;
        this.trade_obj_id = trade_obj_id;
        this.digest_name = digest_name;
        this.description = description;
        this.remark = remark;
        this.commprovider = commprovider;
        this.cust_name = cust_name;
        this.recvtime = recvtime;
        this.sendtime = sendtime;
        this.tradetype = tradetype;
    }

    /**
     * Each getter and setter below reads or stores its field as is, with no null check, trimming
     * or conversion.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getDigital_code() {
        return digital_code;
    }

    public void setDigital_code(String digital_code) {
        this.digital_code = digital_code;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getSecurity_account_code() {
        return security_account_code;
    }

    public void setSecurity_account_code(String security_account_code) {
        this.security_account_code = security_account_code;
    }

    public String getAssets_type() {
        return assets_type;
    }

    public void setAssets_type(String assets_type) {
        this.assets_type = assets_type;
    }

    public String getAssets_code() {
        return assets_code;
    }

    public void setAssets_code(String assets_code) {
        this.assets_code = assets_code;
    }

    public String getAssets_subtype() {
        return assets_subtype;
    }

    public void setAssets_subtype(String assets_subtype) {
        this.assets_subtype = assets_subtype;
    }

    public String getTrans_datetime() {
        return trans_datetime;
    }

    public void setTrans_datetime(String trans_datetime) {
        this.trans_datetime = trans_datetime;
    }

    public String getTrade_amt() {
        return trade_amt;
    }

    /**
     * Stores the amount text unchanged; a value such as 100.00 is not normalized or checked.
     */
    public void setTrade_amt(String trade_amt) {
        this.trade_amt = trade_amt;
    }

    public String getFee_amt() {
        return fee_amt;
    }

    public void setFee_amt(String fee_amt) {
        this.fee_amt = fee_amt;
    }

    public String getStart_bal() {
        return start_bal;
    }

    public void setStart_bal(String start_bal) {
        this.start_bal = start_bal;
    }

    public String getEnd_bal() {
        return end_bal;
    }

    /**
     * Setting end_bal does not update start_bal or trade_amt, since each column is set on its own.
     */
    public void setEnd_bal(String end_bal) {
        this.end_bal = end_bal;
    }

    public String getTrade_obj_type() {
        return trade_obj_type;
    }

    public void setTrade_obj_type(String trade_obj_type) {
        this.trade_obj_type = trade_obj_type;
    }

    public String getTrade_obj_id() {
        return trade_obj_id;
    }

    public void setTrade_obj_id(String trade_obj_id) {
        this.trade_obj_id = trade_obj_id;
    }

    public String getDigest_name() {
        return digest_name;
    }

    public void setDigest_name(String digest_name) {
        this.digest_name = digest_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCommprovider() {
        return commprovider;
    }

    public void setCommprovider(String commprovider) {
        this.commprovider = commprovider;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getRecvtime() {
        return recvtime;
    }

    public void setRecvtime(String recvtime) {
        this.recvtime = recvtime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getTradetype() {
        return tradetype;
    }

    /**
     * tradetype is free text, and no allowed set of values is enforced here.
     */
    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    /**
     * Exposes the serialization constant through a static accessor; being static, it belongs to
     * the class and not to any instance's field set.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
