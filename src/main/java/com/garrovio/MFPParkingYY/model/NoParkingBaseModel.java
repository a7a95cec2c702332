/*
 * Plain bean holding a parking lot's name, code and an id as strings. Each getter and setter
 * stores and returns the value unchanged with no checks, so any of the three may be null or empty.
 */
package com.garrovio.MFPParkingYY.model;

public class NoParkingBaseModel {
    private String park_name;// 车场名称
    private String park_code;// 车场编码

    private String id;

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public String getPark_code() {
        return park_code;
    }

    public void setPark_code(String park_code) {
        this.park_code = park_code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
