/*
 * Pairs an integer event code with a payload object of any type; both fields are public and can be
 * changed after construction.
 */
package com.garrovio.MFPParkingYY.model;

/**
 * 所有事件
 */
public class AllEvents {
    public int what;
    public Object obj;

    public AllEvents(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
