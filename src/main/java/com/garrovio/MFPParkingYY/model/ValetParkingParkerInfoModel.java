/*
 * Holds one valet parker's profile: phone, driving years, ID code, order count, name, photo key
 * and decoded photo, plus cancel figures, IDs, site data, score and status strings. The first six
 * strings and the Bitmap have getters and setters. The remaining eleven strings, cancelOrderNum
 * onward, have setters only, so they cannot be read back through this class.
 */
package com.garrovio.MFPParkingYY.model;

import android.graphics.Bitmap;

/** 代泊员信息 */
public class ValetParkingParkerInfoModel {
    private String cellPhone;
    /**
     * Driving years and orderNum are text. Numeric comparison needs Integer.parseInt, which throws
     * NumberFormatException on null or on values such as "5 years".
     */
    private String drivingYears;
    private String idCode;
    private String orderNum;
    private String parkerName;
    private String photoKey;
    private String cancelOrderNum;
    /**
     * The ratio is stored as given and is never recomputed from cancelOrderNum and orderNum here.
     */
    private String cancelRatio;
    private String custId;
    private String employStatus;
    private String id;
    private String idType;
    private String nodeId;
    private String score;
    private String siteCode;
    private String siteName;
    private String status;
    /**
     * Held by reference beside photoKey, with nothing keeping the two in step. It stays null until
     * setPhotoBit is called.
     */
    private Bitmap photoBit;

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getDrivingYears() {
        return drivingYears;
    }

    public void setDrivingYears(String drivingYears) {
        this.drivingYears = drivingYears;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getParkerName() {
        return parkerName;
    }

    public void setParkerName(String parkerName) {
        this.parkerName = parkerName;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public Bitmap getPhotoBit() {
        return photoBit;
    }

    public void setPhotoBit(Bitmap photoBit) {
        this.photoBit = photoBit;
    }

    public void setCancelOrderNum(String cancelOrderNum) {
        this.cancelOrderNum = cancelOrderNum;
    }

    public void setCancelRatio(String cancelRatio) {
        this.cancelRatio = cancelRatio;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setEmployStatus(String employStatus) {
        this.employStatus = employStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
