/*
 * Holds one site review as strings: car brand and ID, time, text, ID, photo key and score. Every
 * field except score has a getter; score has only a setter.
 */
package com.garrovio.MFPParkingYY.model;

/** 代泊站点评价 */
public class ValetParkingSiteCommentModel {
    private String carBrand;
    private String carId;
    /**
     * commentTime is an unparsed string. Sorting reviews by it as text is chronological only when
     * every value uses the same fixed-width format.
     */
    private String commentTime;
    private String content;
    private String id;
    private String photoKey;
    private String score;

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
