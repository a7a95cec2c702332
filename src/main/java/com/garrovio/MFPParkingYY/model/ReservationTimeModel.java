/*
 * Holds one booking duration option as three Strings set only through setters. appointPrice and
 * appointTime stay text, with no parsing.
 */
package com.garrovio.MFPParkingYY.model;

/** 预约时长选项 */
public class ReservationTimeModel {
    private String appointId;
    private String appointPrice;
    private String appointTime;

    public void setAppointId(String appointId) {
        this.appointId = appointId;
    }

    public void setAppointPrice(String appointPrice) {
        this.appointPrice = appointPrice;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }
}
