/*
 * Holds one valet order with its billing, all as strings: amounts and fees, park and service
 * times, payment mode and state, serial and trade numbers, car and phone data, several customer
 * IDs, site and park codes, coordinates and status. The first eleven fields, chargeAmt through
 * serviceFee, have getters and setters. The remaining twenty-six, address onward, have setters
 * only, so they can be filled but not read back through this class.
 */
package com.garrovio.MFPParkingYY.model;

/** 代泊订单账单 */
public class ValetParkingOrderRecordModel {
    /**
     * Money values such as chargeAmt, parkAmt, parkFee, preferAmt, serviceFee and fundBal are
     * text, and no method adds them up or checks that they agree. A caller totaling them must
     * parse each one; new BigDecimal("12.50") keeps the exact decimal where a double may not.
     */
    private String chargeAmt;
    private String fundBal;
    private String parkAmt;
    private String parkFee;
    /**
     * parkTime is held separately from the start and end times and is never derived from them
     * here. Changing parkerSTime or parkerETime leaves parkTime as it was.
     */
    private String parkTime;
    /**
     * parkerETime and parkerSTime are raw strings with no enforced format. Comparing them as text
     * orders times correctly only if both use one fixed-width layout.
     */
    private String parkerETime;
    private String parkerSTime;
    /**
     * Payment mode, like payState and orderStatus, is a plain string; this class defines no
     * constants for its values.
     */
    private String payMode;
    private String preferAmt;
    private String serialNo;
    private String serviceFee;
    private String address;
    private String carBrand;
    private String carId;
    private String cellPhone;
    /**
     * The four customer-ID strings custId, chargerCustId, getterCustId and returnerCustId are kept
     * apart, and setting one does not touch the others.
     */
    private String chargerCustId;
    private String cityName;
    private String custId;
    private String getterCustId;
    private String id;
    /**
     * Coordinates are stored as strings and, with setters only, cannot be read back through this
     * class.
     */
    private String lat;
    private String lng;
    private String nodeId;
    private String orderStatus;
    private String orderTime;
    private String parkCode;
    private String parkName;
    private String parkerGTime;
    private String parkerRTime;
    private String passCode;
    private String payState;
    private String remark;
    private String returnerCustId;
    private String siteCode;
    private String siteName;
    private String spaceCode;
    /**
     * Kept separately from serialNo and id, and nothing here links the three identifiers.
     */
    private String tradeOrderId;

    public String getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(String chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    public String getFundBal() {
        return fundBal;
    }

    public void setFundBal(String fundBal) {
        this.fundBal = fundBal;
    }

    public String getParkAmt() {
        return parkAmt;
    }

    public void setParkAmt(String parkAmt) {
        this.parkAmt = parkAmt;
    }

    public String getParkFee() {
        return parkFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public String getParkerETime() {
        return parkerETime;
    }

    public void setParkerETime(String parkerETime) {
        this.parkerETime = parkerETime;
    }

    public String getParkerSTime() {
        return parkerSTime;
    }

    public void setParkerSTime(String parkerSTime) {
        this.parkerSTime = parkerSTime;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPreferAmt() {
        return preferAmt;
    }

    public void setPreferAmt(String preferAmt) {
        this.preferAmt = preferAmt;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setChargerCustId(String chargerCustId) {
        this.chargerCustId = chargerCustId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setGetterCustId(String getterCustId) {
        this.getterCustId = getterCustId;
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

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setParkerGTime(String parkerGTime) {
        this.parkerGTime = parkerGTime;
    }

    public void setParkerRTime(String parkerRTime) {
        this.parkerRTime = parkerRTime;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturnerCustId(String returnerCustId) {
        this.returnerCustId = returnerCustId;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }
}
