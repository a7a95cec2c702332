/*
 * Pairs a coordinate with a list of ParkModel entries through plain getters and setters, with no
 * logic linking the point to the list.
 */
package com.garrovio.MFPParkingYY.model;

import java.util.List;

/** 语音搜索结果 */
public class VoiceSearchResultModel {
    private double latitude;
    private double longitude;
    /**
     * The list is kept by reference and is null until setParks runs, so code iterating it has to
     * handle null as well as an empty list.
     */
    private List<ParkModel> parks;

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

    public List<ParkModel> getParks() {
        return parks;
    }

    public void setParks(List<ParkModel> parks) {
        this.parks = parks;
    }
}
