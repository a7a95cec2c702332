/*
 * Holds the full record of one valet parking site as strings: address, hours, fee fields, flags,
 * counts, coordinates, IDs and a score. The first fifteen fields, addedServes through siteName,
 * have both getters and setters. The remaining seventeen, addTime onward, have setters only, so
 * they can be filled but not read back through this class. No field is parsed, validated or
 * cross-checked against another, and every one starts as null.
 */
package com.garrovio.MFPParkingYY.model;

/** 代泊站点详情 */
public class ValetParkingDetailModel {
    private String addedServes;
    private String address;
    /**
     * Flags such as appointFlag, isOnline and preferFlag are strings, not booleans. A check must
     * compare against the text the source supplies, and an unset flag is null, not false.
     */
    private String appointFlag;
    private String businessHours;
    /**
     * Counts such as commentNum and orderNum are text, so comparing two as strings ranks "100"
     * below "99". Integer.parseInt converts them but throws NumberFormatException on null or
     * non-numeric text.
     */
    private String commentNum;
    private String feeDesc;
    private String isOnline;
    /**
     * Latitude and longitude are strings. Double.parseDouble throws NullPointerException while
     * they are unset and NumberFormatException on non-numeric text.
     */
    private String lat;
    private String lng;
    private String logOn;
    private String orderNum;
    /**
     * Only a key is kept here, with no decoded image, whereas ValetParkingListModel also stores a
     * Bitmap next to its key.
     */
    private String photoKey;
    private String preferFlag;
    private String siteCode;
    private String siteName;
    private String addTime;
    private String audit;
    private String businessCode;
    private String capacityNum;
    private String ceilFlag;
    private String ceilParkFee;
    private String custId;
    private String delFlag;
    /**
     * feeAmt, feeHour, feeIndex and feeSrv are separate text values, and no method combines them.
     * Any total or rate has to be computed by the caller after parsing each one.
     */
    private String feeAmt;
    private String feeHour;
    private String feeIndex;
    private String feeSrv;
    private String freeNum;
    private String id;
    private String nodeId;
    private String regionCode;
    /**
     * Kept as a string, unlike the float score in StorefrontModel, so numeric use needs parsing
     * first.
     */
    private String score;

    public String getAddedServes() {
        return addedServes;
    }

    public void setAddedServes(String addedServes) {
        this.addedServes = addedServes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppointFlag() {
        return appointFlag;
    }

    public void setAppointFlag(String appointFlag) {
        this.appointFlag = appointFlag;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getFeeDesc() {
        return feeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        this.feeDesc = feeDesc;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLogOn() {
        return logOn;
    }

    public void setLogOn(String logOn) {
        this.logOn = logOn;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public String getPreferFlag() {
        return preferFlag;
    }

    public void setPreferFlag(String preferFlag) {
        this.preferFlag = preferFlag;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setCapacityNum(String capacityNum) {
        this.capacityNum = capacityNum;
    }

    public void setCeilFlag(String ceilFlag) {
        this.ceilFlag = ceilFlag;
    }

    public void setCeilParkFee(String ceilParkFee) {
        this.ceilParkFee = ceilParkFee;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setFeeHour(String feeHour) {
        this.feeHour = feeHour;
    }

    public void setFeeIndex(String feeIndex) {
        this.feeIndex = feeIndex;
    }

    public void setFeeSrv(String feeSrv) {
        this.feeSrv = feeSrv;
    }

    public void setFreeNum(String freeNum) {
        this.freeNum = freeNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
