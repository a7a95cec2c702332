/*
 * Member vehicle record with 23 string fields, each with a setter. Getters exist only for car_id,
 * end_date, park_name, photokey, owner_cust_id and park_code, so the other values can be stored
 * but not read back through this class.
 */
package com.garrovio.MFPParkingYY.model;

/** 会员车辆信息 */
public class MemberInfoModel {
    private String car_id;
    private String end_date;
    private String park_name;
    /**
     * photokey is returned exactly as it was set, with no URL or path built from it here.
     */
    private String photokey;
    private String capacity_num;
    private String car_state;
    private String car_type;
    /**
     * cust_id and owner_cust_id are separate fields; only owner_cust_id can be read back.
     */
    private String cust_id;
    private String cust_name;
    private String fees_roleid;
    private String free_numid;
    private String id;
    private String member_type;
    /**
     * month_value, owner_money and capacity_num are held as text, e.g. "200"; any arithmetic needs
     * a parse, which throws on null or "".
     */
    private String month_value;
    private String owner_cust_id;
    private String owner_money;
    private String owner_name;
    private String park_code;
    private String region_code;
    private String remark;
    private String role_name;
    /**
     * start_date is write-only while end_date has a getter, so a membership's period can only be
     * read back from its end.
     */
    private String start_date;
    private String tel_no;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public String getPhotokey() {
        return photokey;
    }

    public void setPhotokey(String photokey) {
        this.photokey = photokey;
    }

    public void setCapacity_num(String capacity_num) {
        this.capacity_num = capacity_num;
    }

    public void setCar_state(String car_state) {
        this.car_state = car_state;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public void setFees_roleid(String fees_roleid) {
        this.fees_roleid = fees_roleid;
    }

    public void setFree_numid(String free_numid) {
        this.free_numid = free_numid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public void setMonth_value(String month_value) {
        this.month_value = month_value;
    }

    public void setOwner_cust_id(String owner_cust_id) {
        this.owner_cust_id = owner_cust_id;
    }

    public void setOwner_money(String owner_money) {
        this.owner_money = owner_money;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setPark_code(String park_code) {
        this.park_code = park_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTel_no(String tel_no) {
        this.tel_no = tel_no;
    }

    /**
     * Returns the stored value unchanged and may be null if setOwner_cust_id was never called.
     */
    public String getOwner_cust_id() {
        return owner_cust_id;
    }

    public String getPark_code() {
        return park_code;
    }
}
