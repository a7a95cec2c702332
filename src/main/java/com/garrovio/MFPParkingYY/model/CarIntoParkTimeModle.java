/*
 * Holds a car's parked duration and amount as raw strings with getters and setters, leaving any
 * parsing or formatting to callers.
 */
package com.garrovio.MFPParkingYY.model;

/** 车辆入场时长及费用 */
public class CarIntoParkTimeModle {
    private String park_time;
    private String parklamt;

    public String getPark_time() {
        return park_time;
    }

    public String getParklamt() {
        return parklamt;
    }

    public void setPark_time(String park_time) {
        this.park_time = park_time;
    }

    public void setParklamt(String parklamt) {
        this.parklamt = parklamt;
    }
}
