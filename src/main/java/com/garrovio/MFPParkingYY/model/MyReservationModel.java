/*
 * Holds one reservation record as sixteen String fields that callers fill through setters and
 * partly read back through getters. There is no constructor logic, validation or conversion, so
 * each value is kept exactly as set and unset fields stay null.
 */
package com.garrovio.MFPParkingYY.model;

/** 我的预约 */
public class MyReservationModel {
    private String custId;
    private String fixFlag;
    private String id;
    /**
     * Kept as text, so nothing here counts it down or compares it with the current time.
     */
    private String leftTime;
    private String lockCode;
    private String lockFlag;
    /**
     * lockMac, lockCode and lockType are separate values, and of these only lockCode has a getter.
     */
    private String lockMac;
    private String lockType;
    private String parkCode;
    private String parkName;
    /**
     * preAmt is a String, so no rounding or currency handling happens here.
     */
    private String preAmt;
    private String preNo;
    /**
     * preTime and preTimeLong are independent fields, so setting one leaves the other unchanged.
     */
    private String preTime;
    private String preTimeLong;
    private String seatCode;
    private String seatNo;

    public String getId() {
        return id;
    }

    public String getLockCode() {
        return lockCode;
    }

    public String getParkName() {
        return parkName;
    }

    public String getPreNo() {
        return preNo;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setFixFlag(String fixFlag) {
        this.fixFlag = fixFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setPreAmt(String preAmt) {
        this.preAmt = preAmt;
    }

    public void setPreNo(String preNo) {
        this.preNo = preNo;
    }

    public void setPreTime(String preTime) {
        this.preTime = preTime;
    }

    public void setPreTimeLong(String preTimeLong) {
        this.preTimeLong = preTimeLong;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}
