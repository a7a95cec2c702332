/*
 * Write-only record of a customer identity file: add time, description, key, name, type, URL, id,
 * object id and storage name, all as strings. No getters exist, so stored values can only be read
 * by reflection or from inside this class.
 */
package com.garrovio.MFPParkingYY.model;

/** 客户证件附件 */
public class CustIdentityFileModel {
    private String addTime;
    private String fileDesc;
    private String fileKey;
    private String fileName;
    private String fileType;
    private String fileUrl;
    private String id;
    private String objectId;
    private String yunName;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setYunName(String yunName) {
        this.yunName = yunName;
    }
}
