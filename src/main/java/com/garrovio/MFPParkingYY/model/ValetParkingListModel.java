/*
 * Holds one valet site as shown in a list: name, address, distance, fee text, flags, coordinates,
 * a photo key and a decoded photo. Every field has a plain getter and setter with no logic. The
 * decoded Bitmap sits next to photoKey, and nothing here keeps the two in step.
 */
package com.garrovio.MFPParkingYY.model;

import android.graphics.Bitmap;

/** 代泊站点 */
public class ValetParkingListModel {
    private String address;
    private String appointFlag;
    /**
     * Distance is text, so sorting entries by it as strings puts "12" before "9". It must be
     * parsed to a number before comparing.
     */
    private String distance;
    private String feeDesc;
    /**
     * feeHour, feeSrv and feeDesc are separate strings, and no method here joins them or computes
     * a fee from them.
     */
    private String feeHour;
    private String feeSrv;
    private String isOnline;
    /**
     * Coordinates are strings that need Double.parseDouble before numeric use, and that call
     * throws NullPointerException while they are unset.
     */
    private String lat;
    private String lng;
    private String photoKey;
    private String preferFlag;
    private String siteCode;
    private String siteName;
    /**
     * Held by reference, so getPhotoBit returns the same Bitmap, and recycling it elsewhere also
     * makes it unusable here. It stays null until setPhotoBit is called.
     */
    private Bitmap photoBit;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppointFlag() {
        return appointFlag;
    }

    public void setAppointFlag(String appointFlag) {
        this.appointFlag = appointFlag;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFeeDesc() {
        return feeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        this.feeDesc = feeDesc;
    }

    public String getFeeHour() {
        return feeHour;
    }

    public void setFeeHour(String feeHour) {
        this.feeHour = feeHour;
    }

    public String getFeeSrv() {
        return feeSrv;
    }

    public void setFeeSrv(String feeSrv) {
        this.feeSrv = feeSrv;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public String getPreferFlag() {
        return preferFlag;
    }

    public void setPreferFlag(String preferFlag) {
        this.preferFlag = preferFlag;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public Bitmap getPhotoBit() {
        return photoBit;
    }

    public void setPhotoBit(Bitmap photoBit) {
        this.photoBit = photoBit;
    }
}
