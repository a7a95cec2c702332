/*
 * Read-only holder for a single url string that nothing here assigns.
 */
package com.garrovio.MFPParkingYY.model;

/** 83601049 停车场平面图 */
public class Result83601049 {
    private String url;

    public String getUrl() {
        return url;
    }
}
