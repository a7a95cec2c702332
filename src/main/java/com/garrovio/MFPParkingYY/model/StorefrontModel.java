/*
 * Holds one merchant entry: title, URL, photo path and decoded photo, text content, two ID
 * strings, a coordinate pair and a score. Coordinates are doubles defaulting to 0.0. Content and
 * the two IDs have setters but no getters.
 */
package com.garrovio.MFPParkingYY.model;

import android.graphics.Bitmap;

/** 商户 */
public class StorefrontModel {
    private String psTitle;
    private String psUrl;
    private String photoPath;
    private String content;
    private String psId;
    private String psPtid;
    private double lat;
    private double lng;
    /**
     * The Bitmap is kept by reference alongside photoPath. Nothing here keeps the two in step, so
     * setting one leaves the other unchanged.
     */
    private Bitmap photoBit;
    private float score;

    public String getPsTitle() {
        return psTitle;
    }

    public void setPsTitle(String psTitle) {
        this.psTitle = psTitle;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public void setPsUrl(String psUrl) {
        this.psUrl = psUrl;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public void setPsPtid(String psPtid) {
        this.psPtid = psPtid;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public Bitmap getPhotoBit() {
        return photoBit;
    }

    public void setPhotoBit(Bitmap photoBit) {
        this.photoBit = photoBit;
    }

    public float getScore() {
        return score;
    }

    /**
     * The int argument is widened to the float field, so setScore(4) makes getScore return 4.0f.
     * No fractional score can be set this way.
     */
    public void setScore(int score) {
        this.score = score;
    }
}
