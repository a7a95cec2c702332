/*
 * Links a favourite's collectId to its nested ParkModel; park stays null until setPark is called.
 */
package com.garrovio.MFPParkingYY.model;

/** 收藏的停车场 */
public class CollectModel {
    private String collectId;
    private ParkModel park;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public ParkModel getPark() {
        return park;
    }

    public void setPark(ParkModel park) {
        this.park = park;
    }
}
