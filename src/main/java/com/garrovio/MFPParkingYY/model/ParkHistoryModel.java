/*
 * Holds one past parking session as String fields. Because the class is Serializable, an instance
 * can be written with Java serialization, and no field is converted or checked.
 */
package com.garrovio.MFPParkingYY.model;

import java.io.Serializable;

/** 停车历史 */
public class ParkHistoryModel implements Serializable {
    /**
     * With a fixed version number, serialized instances stay readable after field changes only as
     * far as Java's compatibility rules allow.
     */
    private static final long serialVersionUID = 1L;
    private String car_id;
    /**
     * chargeamt, discountamt and parkamt are separate strings, and nothing here computes one from
     * the others; for example, parkamt minus discountamt is never checked against chargeamt.
     */
    private String chargeamt;
    private String discountamt;
    private String inphoto;
    private String outphoto;
    private String intime;
    private String outtime;
    private String parkamt;
    private String parkname;
    private String parktime;
    private String payflag;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getChargeamt() {
        return chargeamt;
    }

    public void setChargeamt(String chargeamt) {
        this.chargeamt = chargeamt;
    }

    public String getDiscountamt() {
        return discountamt;
    }

    public String getInphoto() {
        return inphoto;
    }

    public String getOutphoto() {
        return outphoto;
    }

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getParkamt() {
        return parkamt;
    }

    public String getParkname() {
        return parkname;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
    }

    public String getParktime() {
        return parktime;
    }

    public void setParktime(String parktime) {
        this.parktime = parktime;
    }

    public String getPayflag() {
        return payflag;
    }

    public void setPayflag(String payflag) {
        this.payflag = payflag;
    }
}
