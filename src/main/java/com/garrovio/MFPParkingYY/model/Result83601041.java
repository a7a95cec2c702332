/*
 * Bean of one account transaction record: account info, creation and operation times, customer,
 * operator and node ids, login name, fee and trade amounts, remark, row number, trade flag and
 * type, and version, all as strings. Getters and setters pass values through unchanged, and
 * toString prints all sixteen fields in declaration order.
 */
package com.garrovio.MFPParkingYY.model;

/**
 * 获取用户流水数据model
 *
 */
public class Result83601041 {

	private String account_info; // 账户
	private String create_time;
	private String cust_id;
	/**
	 * Fee kept as text alongside trade_amt. Neither is parsed here, so any total must convert both
	 * and handle null.
	 */
	private String fee_amt;
	private String id;
	private String login_name;
	private String node_id;
	private String oper_cust_id;
	private String oper_cust_name;
	private String oper_time;//交易时间
	private String remark;//备注
	/**
	 * Row number as text; sorting by it as a string puts "10" before "9", so parse it before
	 * ordering.
	 */
	private String row_no;
	private String trade_amt;//交易金额
	private String trade_flag;//交易记录flag 1.PayTrades  2.ChargeTrades
	private String trade_type;//交易记录描述
	/**
	 * Version kept as opaque text, stored as given.
	 */
	private String version;
	 
	public String getAccount_info() {
		return account_info;
	}
	public void setAccount_info(String account_info) {
		this.account_info = account_info;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getFee_amt() {
		return fee_amt;
	}
	public void setFee_amt(String fee_amt) {
		this.fee_amt = fee_amt;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public String getNode_id() {
		return node_id;
	}
	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}
	public String getOper_cust_id() {
		return oper_cust_id;
	}
	public void setOper_cust_id(String oper_cust_id) {
		this.oper_cust_id = oper_cust_id;
	}
	public String getOper_cust_name() {
		return oper_cust_name;
	}
	public void setOper_cust_name(String oper_cust_name) {
		this.oper_cust_name = oper_cust_name;
	}
	public String getOper_time() {
		return oper_time;
	}
	public void setOper_time(String oper_time) {
		this.oper_time = oper_time;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRow_no() {
		return row_no;
	}
	public void setRow_no(String row_no) {
		this.row_no = row_no;
	}
	public String getTrade_amt() {
		return trade_amt;
	}
	public void setTrade_amt(String trade_amt) {
		this.trade_amt = trade_amt;
	}
	/**
	 * Returns the raw flag; matching "1" (pay) or "2" (charge) needs String.equals, because the
	 * value is text.
	 */
	public String getTrade_flag() {
		return trade_flag;
	}
	public void setTrade_flag(String trade_flag) {
		this.trade_flag = trade_flag;
	}
	public String getTrade_type() {
		return trade_type;
	}
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * A null field shows as the word null in the output, because string concatenation does not
	 * throw on null.
	 */
	@Override
	public String toString() {
		return "Result83601041 [account_info=" + account_info
				+ ", create_time=" + create_time + ", cust_id=" + cust_id
				+ ", fee_amt=" + fee_amt + ", id=" + id + ", login_name="
				+ login_name + ", node_id=" + node_id + ", oper_cust_id="
				+ oper_cust_id + ", oper_cust_name=" + oper_cust_name
				+ ", oper_time=" + oper_time + ", remark=" + remark
				+ ", row_no=" + row_no + ", trade_amt=" + trade_amt
				+ ", trade_flag=" + trade_flag + ", trade_type=" + trade_type
				+ ", version=" + version + "]";
	}
	 
	 
	 
}
