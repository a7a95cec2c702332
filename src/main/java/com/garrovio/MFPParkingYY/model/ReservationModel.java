/*
 * Describes one bookable parking space as twenty-four String fields, including coordinates and
 * times, all stored as text. Every field has a setter, while only idle, lockflag, seat_no,
 * seat_code and region_code can be read back. No value is parsed or checked.
 */
package com.garrovio.MFPParkingYY.model;

/** 可预约车位 */
public class ReservationModel {
    /**
     * idle is text rather than a boolean, so any check on it depends on the exact string stored.
     */
    private String idle;
    private String lockflag;
    /**
     * seat_no and seat_code are separate values, so setting one leaves the other unchanged.
     */
    private String seat_no;
    private String appointflag;
    private String charge_code;
    private String exptime;
    /**
     * freetime is a String here, unlike the int freetime in ParkModel, so no numeric default of 0
     * applies and an unset value is null.
     */
    private String freetime;
    private String id;
    /**
     * lat and lng are Strings, unlike the doubles in ParkModel, so "31.2" keeps its text form and
     * unset coordinates are null rather than 0.0.
     */
    private String lat;
    private String lng;
    /**
     * lock_code, lockid and lockno are three independent lock fields, and no link is kept between
     * them.
     */
    private String lock_code;
    private String lockid;
    private String lockno;
    private String node_id;
    private String occutime;
    private String park_code;
    private String park_name;
    private String position;
    private String region_code;
    private String region_name;
    private String seat_code;
    private String seat_type;
    /**
     * status, exptime, occutime and utime are stored apart, and nothing updates one when another
     * changes.
     */
    private String status;
    private String utime;

    public String getIdle() {
        return idle;
    }

    public void setIdle(String idle) {
        this.idle = idle;
    }

    public String getLockflag() {
        return lockflag;
    }

    public void setLockflag(String lockflag) {
        this.lockflag = lockflag;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public String getSeat_code() {
        return seat_code;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    public void setAppointflag(String appointflag) {
        this.appointflag = appointflag;
    }

    public void setCharge_code(String charge_code) {
        this.charge_code = charge_code;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public void setFreetime(String freetime) {
        this.freetime = freetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLock_code(String lock_code) {
        this.lock_code = lock_code;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }

    public void setLockno(String lockno) {
        this.lockno = lockno;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public void setOccutime(String occutime) {
        this.occutime = occutime;
    }

    public void setPark_code(String park_code) {
        this.park_code = park_code;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setSeat_code(String seat_code) {
        this.seat_code = seat_code;
    }

    public void setSeat_type(String seat_type) {
        this.seat_type = seat_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }
}
