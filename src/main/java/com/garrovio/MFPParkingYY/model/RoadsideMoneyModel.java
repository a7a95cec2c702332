/*
 * Holds a region name and an amount, both as plain strings. Nothing parses or checks them, and
 * both start out null.
 */
package com.garrovio.MFPParkingYY.model;

/** 路边停车费用 */
public class RoadsideMoneyModel {
    private String amt;
    private String regionName;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
