/*
 * Holds one red-packet record as fourteen String fields. Every field has a setter, but only
 * activity_title, assets_type, id and one_price have getters. Values are kept as given, with no
 * parsing of the times or the price.
 */
package com.garrovio.MFPParkingYY.model;

/** 红包记录 */
public class RedTrace {
    private String activity_introduce;
    private String activity_title;
    /**
     * assets_id and assets_type are separate, so changing the type does not touch the id.
     */
    private String assets_id;
    private String assets_type;
    private String cust_id;
    private String enter_photokey;
    /**
     * get_starttime and get_endtime are independent strings, so nothing here ensures the start
     * comes before the end.
     */
    private String get_endtime;
    private String get_starttime;
    private String giving_time;
    private String id;
    /**
     * one_price stays text; for example, "5.00" is returned exactly as set.
     */
    private String one_price;
    /**
     * cust_id and order_cust_id are distinct fields and can hold different values.
     */
    private String order_cust_id;
    private String order_cust_name;
    /**
     * red_photokey and enter_photokey are two separate image keys.
     */
    private String red_photokey;

    public void setActivity_introduce(String activity_introduce) {
        this.activity_introduce = activity_introduce;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public void setAssets_id(String assets_id) {
        this.assets_id = assets_id;
    }

    public void setAssets_type(String assets_type) {
        this.assets_type = assets_type;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setEnter_photokey(String enter_photokey) {
        this.enter_photokey = enter_photokey;
    }

    public void setGet_endtime(String get_endtime) {
        this.get_endtime = get_endtime;
    }

    public void setGet_starttime(String get_starttime) {
        this.get_starttime = get_starttime;
    }

    public void setGiving_time(String giving_time) {
        this.giving_time = giving_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOne_price(String one_price) {
        this.one_price = one_price;
    }

    public void setOrder_cust_id(String order_cust_id) {
        this.order_cust_id = order_cust_id;
    }

    public void setOrder_cust_name(String order_cust_name) {
        this.order_cust_name = order_cust_name;
    }

    public void setRed_photokey(String red_photokey) {
        this.red_photokey = red_photokey;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getAssets_type() {
        return assets_type;
    }

    public String getId() {
        return id;
    }

    public String getOne_price() {
        return one_price;
    }
}
