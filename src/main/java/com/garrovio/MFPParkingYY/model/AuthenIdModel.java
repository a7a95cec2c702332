/*
 * Read-only holder for the id string a submit call returns; it has no setter.
 */
package com.garrovio.MFPParkingYY.model;

/** 提交后返回的记录标识 */
public class AuthenIdModel {
    private String id;

    public String getId() {
        return id;
    }
}
