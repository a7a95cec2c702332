/*
 * Holds a single ID string with a setter and no getter.
 */
package com.garrovio.MFPParkingYY.model;

/** 问题提交结果 */
public class SubmitParkingProblemModel {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
