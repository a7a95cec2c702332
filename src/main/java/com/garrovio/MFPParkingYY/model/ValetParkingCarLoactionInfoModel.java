/*
 * Holds what is shown about where a valet-parked car is: three photo URLs, the site name, the
 * start time and the pass code. All are plain strings behind getters and setters, with no
 * validation and no derived values.
 */
package com.garrovio.MFPParkingYY.model;

public class ValetParkingCarLoactionInfoModel {

    /**
     * 停车牌照片
     */
    private String panelPhotoUrl;

    /**
     * 停车辆照片
     */
    private String carPhotoUrl;

    /**
     * 取车钥匙照片
     */
    private String keyPhotoUrl;

    /**
     * 停车名称
     */
    private String parkName;

    /**
     * 停车时间
     */
    private String parkerStime;

    /**
     * 取车码
     */
    private String passCode;

    public String getPanelPhotoUrl() {
        return panelPhotoUrl;
    }

    public void setPanelPhotoUrl(String panelPhotoUrl) {
        this.panelPhotoUrl = panelPhotoUrl;
    }

    public String getCarPhotoUrl() {
        return carPhotoUrl;
    }

    public void setCarPhotoUrl(String carPhotoUrl) {
        this.carPhotoUrl = carPhotoUrl;
    }

    public String getKeyPhotoUrl() {
        return keyPhotoUrl;
    }

    public void setKeyPhotoUrl(String keyPhotoUrl) {
        this.keyPhotoUrl = keyPhotoUrl;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    /**
     * The start time is stored as text in whatever format the source sends; no parsing happens
     * here.
     */
    public String getParkerStime() {
        return parkerStime;
    }

    public void setParkerStime(String parkerStime) {
        this.parkerStime = parkerStime;
    }

    public String getPassCode() {
        return passCode;
    }

    /**
     * Stores the pass code as given, and null or empty values are accepted.
     */
    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }
}
