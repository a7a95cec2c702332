/*
 * Bean of a customer account's profile and login data: eighteen String fields, each with a getter
 * and setter that pass the value through unchanged. Coded values such as type, status and gender
 * stay as text, so they must be compared with String.equals, for example "1".equals(getGender()),
 * and not with == or as numbers.
 */
package com.garrovio.MFPParkingYY.model;

public class RedUserModel {

	private String cust_id; // 用户id
	/**
	 * Level kept as unvalidated text.
	 */
	private String cust_level;
	private String cust_opendate;
	private String cust_status; //客户状态
	private String cust_type; //用户类型：1：普通用户
	private String email; // 用户邮箱
	private String ent_cust_id;
	private String ent_name;
	private String gender; //性别：1：男，2：女
	/**
	 * Last date-time as unparsed text; this class fixes no format.
	 */
	private String last_datetime;
	/**
	 * Raw login result text, stored as given.
	 */
	private String login_result;
	/**
	 * Login count kept as text; it must be parsed before any arithmetic, and null is possible if
	 * the field was never set.
	 */
	private String login_total_ct;
	private String mobile; // 手机号
	private String name; //客户真实姓名
	private String nikename;
	private String photokey; //用户头像标识
	private String region_code; //用户所在地区
	private String session; //会话id，全局唯一标识
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getCust_level() {
		return cust_level;
	}
	public void setCust_level(String cust_level) {
		this.cust_level = cust_level;
	}
	public String getCust_opendate() {
		return cust_opendate;
	}
	public void setCust_opendate(String cust_opendate) {
		this.cust_opendate = cust_opendate;
	}
	public String getCust_status() {
		return cust_status;
	}
	public void setCust_status(String cust_status) {
		this.cust_status = cust_status;
	}
	/**
	 * Returns the raw type code; the field comment documents only "1", so other values reach the
	 * caller unchanged.
	 */
	public String getCust_type() {
		return cust_type;
	}
	public void setCust_type(String cust_type) {
		this.cust_type = cust_type;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEnt_cust_id() {
		return ent_cust_id;
	}
	public void setEnt_cust_id(String ent_cust_id) {
		this.ent_cust_id = ent_cust_id;
	}
	public String getEnt_name() {
		return ent_name;
	}
	public void setEnt_name(String ent_name) {
		this.ent_name = ent_name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getLast_datetime() {
		return last_datetime;
	}
	public void setLast_datetime(String last_datetime) {
		this.last_datetime = last_datetime;
	}
	public String getLogin_result() {
		return login_result;
	}
	public void setLogin_result(String login_result) {
		this.login_result = login_result;
	}
	public String getLogin_total_ct() {
		return login_total_ct;
	}
	public void setLogin_total_ct(String login_total_ct) {
		this.login_total_ct = login_total_ct;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNikename() {
		return nikename;
	}
	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
	public String getPhotokey() {
		return photokey;
	}
	public void setPhotokey(String photokey) {
		this.photokey = photokey;
	}
	public String getRegion_code() {
		return region_code;
	}
	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}
	/**
	 * Returns the session id as stored. Nothing here checks or clears it, so an old value stays
	 * until setSession replaces it.
	 */
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}

}
