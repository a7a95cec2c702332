/*
 * Holds one unfinished valet order for display: id, photokey, site name, fee and detail texts, and
 * an in-memory Android Bitmap of the plate photo, all behind plain accessors.
 */
package com.garrovio.MFPParkingYY.model;

import android.graphics.Bitmap;

public class ValetParkingUnfinishOrderModel {

    /**
     * 取车码
     */
    private String id;

    /**
     * 车牌
     */
    private String photokey;

    /**
     * 停车场名称
     */
    private String siteName;

    /**
     * 钟点费
     */
    private String feeHour;

    /**
     * 停车服务费
     */
    private String feeSrv;

    /**
     * 订单详情
     */
    private String feeDesc;

    /**
     * 车牌照片
     */
    private Bitmap photoBit;

    public String getFeeHour() {
        return feeHour;
    }

    /**
     * The hourly fee is text and is not combined with feeSrv here.
     */
    public void setFeeHour(String feeHour) {
        this.feeHour = feeHour;
    }

    public String getFeeSrv() {
        return feeSrv;
    }

    public void setFeeSrv(String feeSrv) {
        this.feeSrv = feeSrv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotokey() {
        return photokey;
    }

    public void setPhotokey(String photokey) {
        this.photokey = photokey;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Returns the same Bitmap object that was stored. The model keeps a reference, not a copy, so
     * the image's pixel memory stays reachable for as long as this model is.
     */
    public Bitmap getPhotoBit() {
        return photoBit;
    }

    public void setPhotoBit(Bitmap photoBit) {
        this.photoBit = photoBit;
    }

    public String getFeeDesc() {
        return feeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        this.feeDesc = feeDesc;
    }
}
