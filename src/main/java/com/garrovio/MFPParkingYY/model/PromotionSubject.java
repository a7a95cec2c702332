/*
 * Describes a promotion topic with text fields, a location and an in-memory Bitmap. The accessors
 * read and write the fields directly, with no checks or conversion.
 */
package com.garrovio.MFPParkingYY.model;

import android.graphics.Bitmap;

/** 推广专题 */
public class PromotionSubject {
    private String ptId;
    /**
     * ptIsfree is text rather than a boolean, so any check on it depends on the exact string
     * stored.
     */
    private String ptIsfree;
    private String ptSpecial;
    private String ptUrl;
    /**
     * photoPath and photoBit are separate, so setting a new photoPath leaves photoBit untouched.
     */
    private String photoPath;
    private String ptContent;
    private String ptTitle;
    private String ptStatus;
    private String date;
    /**
     * ptLat and ptLng read 0.0 when never set, so a topic without coordinates looks like one at
     * latitude 0, longitude 0.
     */
    private double ptLat;
    private double ptLng;
    /**
     * The field is not transient and the class is not Serializable, so the Bitmap lives only in
     * memory alongside the object.
     */
    private Bitmap photoBit;

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getPtIsfree() {
        return ptIsfree;
    }

    public void setPtIsfree(String ptIsfree) {
        this.ptIsfree = ptIsfree;
    }

    public String getPtSpecial() {
        return ptSpecial;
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

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPtContent(String ptContent) {
        this.ptContent = ptContent;
    }

    public String getPtTitle() {
        return ptTitle;
    }

    public void setPtTitle(String ptTitle) {
        this.ptTitle = ptTitle;
    }

    public void setPtStatus(String ptStatus) {
        this.ptStatus = ptStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getPtLat() {
        return ptLat;
    }

    public void setPtLat(double ptLat) {
        this.ptLat = ptLat;
    }

    public double getPtLng() {
        return ptLng;
    }

    public void setPtLng(double ptLng) {
        this.ptLng = ptLng;
    }

    public Bitmap getPhotoBit() {
        return photoBit;
    }
}
