/*
 * Bean of a registration promotion's settings: URL, customer and node ids, delete flag, start and
 * end dates, game type, key, name, type, registration amount, ratio, remark and channels, all as
 * strings. Accessors pass values through unchanged. toString prints all fifteen fields in
 * declaration order.
 */
package com.garrovio.MFPParkingYY.model;

/**
 * 注册购买活动，参数
 *
 */
public class RegPromoteModel {

	private String acturl;// 活动地址
	private String cust_id;
	/**
	 * Delete flag text, stored as given with no check.
	 */
	private String delflag;
	/**
	 * End date as text; comparing it with sdate needs parsing, since this class fixes no date
	 * format.
	 */
	private String edate;//活动结束日期
	private String gametype;//活动适用游戏
	private String id;
	private String node_id;
	private String promotekey;//活动ID
	private String promotename;//活动名称
	private String promotetype;//活动状态
	/**
	 * Amount as text; converting it to a number is left to the caller.
	 */
	private String regamt;//注册金额
	private String regpercent;//注册获得聚石币比例 1金额:100金币 2金额:1000金币
	private String remark;//活动描述
	private String sdate;//活动开始日期
	/**
	 * Channel code as text; per the comment, "3" covers both WAP and APP, so a check for one
	 * channel must also accept "3".
	 */
	private String channels;//开通的渠道类型 1WAP 2APP 3全部

	public String getChannels() {
		return channels;
	}
	public void setChannels(String channels) {
		this.channels = channels;
	}
	public String getActurl() {
		return acturl;
	}

	public void setActurl(String acturl) {
		this.acturl = acturl;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getDelflag() {
		return delflag;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getGametype() {
		return gametype;
	}

	public void setGametype(String gametype) {
		this.gametype = gametype;
	}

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

	public String getPromotekey() {
		return promotekey;
	}

	public void setPromotekey(String promotekey) {
		this.promotekey = promotekey;
	}

	public String getPromotename() {
		return promotename;
	}

	public void setPromotename(String promotename) {
		this.promotename = promotename;
	}

	public String getPromotetype() {
		return promotetype;
	}

	public void setPromotetype(String promotetype) {
		this.promotetype = promotetype;
	}

	public String getRegamt() {
		return regamt;
	}

	public void setRegamt(String regamt) {
		this.regamt = regamt;
	}

	public String getRegpercent() {
		return regpercent;
	}

	public void setRegpercent(String regpercent) {
		this.regpercent = regpercent;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	/**
	 * Prints each field as name=value inside brackets; string concatenation turns a null field
	 * into the word null instead of throwing.
	 */
	@Override
	public String toString() {
		return "RegPromoteModel [acturl=" + acturl + ", cust_id=" + cust_id
				+ ", delflag=" + delflag + ", edate=" + edate + ", gametype="
				+ gametype + ", id=" + id + ", node_id=" + node_id
				+ ", promotekey=" + promotekey + ", promotename=" + promotename
				+ ", promotetype=" + promotetype + ", regamt=" + regamt
				+ ", regpercent=" + regpercent + ", remark=" + remark
				+ ", sdate=" + sdate + ", channels=" + channels +"]";
	}
}
