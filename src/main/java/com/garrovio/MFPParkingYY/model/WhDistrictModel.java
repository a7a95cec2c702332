/*
 * Holds one business area entry as twelve strings. Address, name, distance, flag, coordinates,
 * photo URL and remark have getters and setters. Business code, ID, region code and sort have
 * setters only. Nothing here parses any value.
 */
package com.garrovio.MFPParkingYY.model;

/** 商圈 */
public class WhDistrictModel {
    private String address;
    private String businessName;
    /**
     * Distance is text, so ordering entries as strings puts "15" before "3". It has to be parsed
     * before comparing.
     */
    private String distance;
    private String flag;
    private String lat;
    private String lng;
    private String photoUrl;
    private String remark;
    private String businessCode;
    private String id;
    private String regionCode;
    /**
     * sort is a string even when it holds a number, so string ordering ranks "10" before "2".
     * Being setter-only, it cannot be read back through this class.
     */
    private String sort;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
