/*
 * Holds a user asset account's id, asset code and security account code as plain strings, each
 * filled through a setter.
 */
package com.garrovio.MFPParkingYY.model;

/** 用户资产账户 */
public class AssetModel {
    private String assetId;
    private String assetscode;
    private String securityAccountCode;

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetscode() {
        return assetscode;
    }

    public void setAssetscode(String assetscode) {
        this.assetscode = assetscode;
    }

    public String getSecurityAccountCode() {
        return securityAccountCode;
    }

    public void setSecurityAccountCode(String securityAccountCode) {
        this.securityAccountCode = securityAccountCode;
    }
}
