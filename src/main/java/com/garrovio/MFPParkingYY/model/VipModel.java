/*
 * Holds one membership record for a customer, with car type, customer id and name, card and plate
 * fields, card type, month count and a remark, all as strings. Instances come from the no-argument
 * constructor plus setters or from the ten-argument constructor. toString lists every field for
 * logging, and nothing is validated or derived.
 */
package com.garrovio.MFPParkingYY.model;

/**
 * @ClassName VipModel
 * @Description
 * ID	id
 * 车型	car_type
 * 会员ID	cust_id
 * 会员姓名	cust_name
 * 卡号	role_name
 * 车牌信息	region_code
 * 车牌信息	region_name
 * 卡类型	card_type
 * 月数	month_value
 * 备注	remark
 */
public class VipModel {
    private String id;
    private String car_type;
    private String cust_id;
    private String cust_name;
    private String role_name;
    private String region_code;
    private String region_name;
    private String card_type;
    private String month_value;
    private String remark;

    /**
     * Leaves every field null until the setters fill it.
     */
    public VipModel() {
    }

    /**
     * Arguments map to fields by position. All ten are String, so swapping two, such as
     * region_code and region_name, compiles without error and stores the wrong values.
     */
    public VipModel(String id, String car_type, String cust_id, String cust_name, String role_name, String region_code, String region_name, String card_type, String month_value, String remark) {
        this.id = id;
        this.car_type = car_type;
        this.cust_id = cust_id;
        this.cust_name = cust_name;
        this.role_name = role_name;
        this.region_code = region_code;
        this.region_name = region_name;
        this.card_type = card_type;
        this.month_value = month_value;
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Concatenates fields in declaration order and prints null for unset ones, e.g. VipModel
        // [id=null, car_type=null, ...].
        return "VipModel [id=" + id +
                ", car_type=" + car_type +
                ", cust_id=" + cust_id +
                ", cust_name=" + cust_name +
                ", role_name=" + role_name +
                ", region_code=" + region_code +
                ", region_name=" + region_name +
                ", card_type=" + card_type +
                ", month_value=" + month_value +
                ", remark=" + remark +
                "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRegion_code() {
        return region_code;
    }

    /**
     * region_code and region_name are set separately, and nothing keeps them paired.
     */
    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    /**
     * The month count is text, so a value like 12 must be parsed by the caller before any date
     * arithmetic.
     */
    public String getMonth_value() {
        return month_value;
    }

    public void setMonth_value(String month_value) {
        this.month_value = month_value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
