/*
 * Record of a car currently in a lot. Amount, photo, plate, entry time and park name can each be
 * written under two setter names, so whichever spelling a caller uses ends up in one field.
 */
package com.garrovio.MFPParkingYY.model;

/** 在场车辆（入场记录）；同义的两种 setter 写同一字段。 */
public class EntryRecordCarModel {
    /**
     * Only some fields can be read back: amt, carPicUrl, chargeAmt, orderstate, park_time,
     * remainTime and tracetype have no getter.
     */
    private String amt;
    private String carPicUrl;
    private String carno;
    private String cartype;
    private String chargeAmt;
    private String cust_id;
    private String entryTime;
    private String orderstate;
    private String parkName;
    private String park_code;
    private String park_time;
    private String region_code;
    private String remainTime;
    private String tracetype;

    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * Same target as setAmt, so whichever of the two runs last decides the value.
     */
    public void setParkamt(String amt) {
        this.amt = amt;
    }

    public void setCarPicUrl(String carPicUrl) {
        this.carPicUrl = carPicUrl;
    }

    /**
     * Writes carPicUrl, exactly as setCarPicUrl does.
     */
    public void setInphoto(String carPicUrl) {
        this.carPicUrl = carPicUrl;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    /**
     * Writes carno, so the car_id and carno spellings fill the same plate field that getCarno
     * returns.
     */
    public void setCar_id(String carno) {
        this.carno = carno;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public void setChargeAmt(String chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Writes entryTime, so getEntryTime returns whichever of setIntime or setEntryTime ran last.
     */
    public void setIntime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    /**
     * Differs from setParkName only in the case of one letter; both write parkName.
     */
    public void setParkname(String parkName) {
        this.parkName = parkName;
    }

    public String getPark_code() {
        return park_code;
    }

    public void setPark_code(String park_code) {
        this.park_code = park_code;
    }

    public void setPark_time(String park_time) {
        this.park_time = park_time;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public void setTracetype(String tracetype) {
        this.tracetype = tracetype;
    }
}
