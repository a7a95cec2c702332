/*
 * Holds one carousel entry: an image both as a decoded Bitmap and as a path, plus an ID, a URL,
 * flag strings and a coordinate pair. Only the bitmap, path and URL can be read back; the other
 * values can only be set through this class.
 */
package com.garrovio.MFPParkingYY.model;

import android.graphics.Bitmap;

/** 轮播图片 */
public class SlidingPictureModel {
    /**
     * Stored by reference, so the getter hands back the same Bitmap object. Recycling it through
     * one holder makes it unusable for every other holder.
     */
    private Bitmap pictureBitmap;
    private String photoPath;
    private String ptId;
    private String ptIsfree;
    private String ptSpecial;
    private String ptUrl;
    private double ptLat;
    private double ptLng;

    public Bitmap getPictureBitmap() {
        return pictureBitmap;
    }

    public void setPictureBitmap(Bitmap pictureBitmap) {
        this.pictureBitmap = pictureBitmap;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPtIsfree(String ptIsfree) {
        this.ptIsfree = ptIsfree;
    }

    public void setPtSpecial(String ptSpecial) {
        this.ptSpecial = ptSpecial;
    }

    public String getPtUrl() {
        return ptUrl;
    }

    public void setPtUrl(String ptUrl) {
        this.ptUrl = ptUrl;
    }

    public void setPtLat(double ptLat) {
        this.ptLat = ptLat;
    }

    public void setPtLng(double ptLng) {
        this.ptLng = ptLng;
    }
}
