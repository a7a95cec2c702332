/*
 * Pairs a park code with its new score. Both values are set once in the constructor and only read
 * afterwards.
 */
package com.garrovio.MFPParkingYY.model;

/** 停车场评分变化 */
public class ParkScoreChangedModel {
    private String parkCode;
    private float parkScore;

    public ParkScoreChangedModel(String parkCode, float parkScore) {
        this.parkCode = parkCode;
        this.parkScore = parkScore;
    }

    public String getParkCode() {
        return parkCode;
    }

    public float getParkScore() {
        return parkScore;
    }
}
