/*
 * Holds one saved search: a coordinate pair, area and city text, a user ID and an integer type.
 * Plain accessors set and read them, with no checks between fields.
 */
package com.garrovio.MFPParkingYY.model;

/** 搜索历史 */
public class SearchHistoryModel {
    /**
     * Latitude and longitude default to 0.0, so an entry whose setters were never called reads as
     * the point 0,0 rather than as missing.
     */
    private double latitude;
    private double longitude;
    private String area;
    private String city;
    private String userID;
    private int type;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
