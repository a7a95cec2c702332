/*
 * String-only bean for a current parking session: lot name and code, paid amount, entry and leave
 * times, shared-item count, car id, shared seat code, an overtime flag, a photo key and a mobile
 * number. Every getter returns the stored field unchanged, and every setter overwrites it without
 * checks. Numbers and times therefore stay as the text they were set with, and the caller must
 * parse them.
 */
package com.garrovio.MFPParkingYY.model;

/**
 * 正在停车的model
 *
 */
public class ParkIngModel {

    private String park_name;// 车场名称
    private String preamt;// 已付金额
    private String park_code;// 车场码
    private String leave_time;// 离场时间
    private String intime;// 入场时间
    // 共用具使用数量
    private String using_cnt;
    private String car_id;
    private String share_seat_code;
    //过期标记 1为过期
    private String overtime_flag;
    private String photokey;
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCar_id() {

        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    /**
     * The count is kept as text, so a caller that needs a number must parse it and handle null or
     * non-numeric values.
     */
    public String getUsing_cnt() {
        return using_cnt;
    }

    public void setUsing_cnt(String using_cnt) {
        this.using_cnt = using_cnt;
    }

    public String getShare_seat_code() {
        return share_seat_code;
    }

    public void setShare_seat_code(String share_seat_code) {
        this.share_seat_code = share_seat_code;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    /**
     * Paid amount as text; this class enforces no format or currency scale.
     */
    public String getPreamt() {
        return preamt;
    }

    public void setPreamt(String preamt) {
        this.preamt = preamt;
    }

    public String getPark_code() {
        return park_code;
    }

    public void setPark_code(String park_code) {
        this.park_code = park_code;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    /**
     * Returns the raw flag. Per the field comment "1" means expired, so compare with
     * String.equals; null means the flag was never set.
     */
    public String getOvertime_flag() {
        return overtime_flag;
    }

    public void setOvertime_flag(String overtime_flag) {
        this.overtime_flag = overtime_flag;
    }

    public String getPhotokey() {
        return photokey;
    }

    public void setPhotokey(String photokey) {
        this.photokey = photokey;
    }

}
