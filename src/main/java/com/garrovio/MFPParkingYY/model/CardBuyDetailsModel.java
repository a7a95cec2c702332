/*
 * Membership card purchase record with every field stored as a String. card_num, amount_num,
 * end_date, role_name and start_date can be read back; the other fields can only be set.
 */
package com.garrovio.MFPParkingYY.model;

/** 会员卡购买记录 */
public class CardBuyDetailsModel {
    private String card_num;
    /**
     * amount_num is text, e.g. "30"; numeric checks need an explicit parse, which throws
     * NumberFormatException on null or "".
     */
    private String amount_num;
    private String amount_type;
    private String car_id;
    private String card_type;
    /**
     * start_date and end_date stay as strings, so checking whether a period has ended needs date
     * parsing first.
     */
    private String end_date;
    private String fees_roleid;
    private String month_value;
    private String role_name;
    private String start_date;
    private String up_time;

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public void setAmount_num(String amount_num) {
        this.amount_num = amount_num;
    }

    public void setAmount_type(String amount_type) {
        this.amount_type = amount_type;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setFees_roleid(String fees_roleid) {
        this.fees_roleid = fees_roleid;
    }

    public void setMonth_value(String month_value) {
        this.month_value = month_value;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public String getAmount_num() {
        return amount_num;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getStart_date() {
        return start_date;
    }
}
