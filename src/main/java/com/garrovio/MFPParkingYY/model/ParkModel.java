/*
 * Models a parking lot whose short-named getters and park-prefixed accessors are two views of the
 * same private fields, so a value written through setParkName is returned by both getName and
 * getParkName. Text fields keep whatever string arrives, numeric fields read 0 or 0.0 when never
 * set, and no method validates or converts anything. The cached photo is excluded from
 * serialization.
 */
package com.garrovio.MFPParkingYY.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 停车场。字段名即服务端字段名（Gson 按字段名解析）；park* 系列访问器与短名访问器读写同一字段。
 */
public class ParkModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identifier stable instead of letting Java compute
     * it from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String park_code;
    private String name;
    private String address;
    private String ptype;
    private String subtype;
    private String logon;
    private String feelevel;
    private String feedesc;
    /**
     * feedesc and fee_desc are two distinct fields. setParkFeedesc writes only feedesc, so
     * getFee_desc does not see that value.
     */
    private String fee_desc;
    private String appointflag;
    private String photokey;
    private String cust_id;
    private String remark;
    private String membercarflag;
    private String islockfix;
    private String total_appoint_number;
    private String min_appoint_price;
    /**
     * total_appoint_number and appoint_number are Strings kept apart from the int appoint_num, so
     * setParkAppointNumber does not change what getCountLock returns.
     */
    private String appoint_number;
    private String open_flag;
    private String chargamt_per;
    private String round_desc;
    private String margin;
    private String seat_count;
    private String distance;
    /**
     * Unset coordinates read as 0.0, which is a real map point, so 0.0 cannot tell a missing
     * location from one at latitude 0, longitude 0.
     */
    private double lat;
    private double lng;
    /**
     * capacity_num and free_num are independent ints, and no method keeps free_num at or below
     * capacity_num; for example, capacity 50 with free 60 is stored as given.
     */
    private int capacity_num;
    private int free_num;
    private int freetime;
    private int appoint_num;
    /**
     * parkLocknum has only its own accessor pair and no short-name alias, unlike most other
     * fields.
     */
    private int parkLocknum;
    /**
     * score is set through setParkScore and read by getScore or getParkScore. A value such as 4.5
     * is stored exactly, while 4.1 is rounded to the nearest float.
     */
    private float score;
    /**
     * Because the field is transient, Java serialization skips the Bitmap (and Gson skips
     * transient fields by default), so after a round trip photoBit is null until setPhotoBit is
     * called again.
     */
    private transient Bitmap photoBit;

    public String getId() {
        return id;
    }

    public String getParkId() {
        return id;
    }

    /**
     * Writes id, so getId and getParkId both return the new value.
     */
    public void setParkId(String id) {
        this.id = id;
    }

    public String getPark_code() {
        return park_code;
    }

    public String getParkCode() {
        return park_code;
    }

    public void setParkCode(String park_code) {
        this.park_code = park_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParkName() {
        return name;
    }

    public void setParkName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParkAddress() {
        return address;
    }

    public void setParkAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getParkLat() {
        return lat;
    }

    public void setParkLat(double lat) {
        this.lat = lat;
    }

    public double getParkLng() {
        return lng;
    }

    public void setParkLng(double lng) {
        this.lng = lng;
    }

    public int getCapacity_num() {
        return capacity_num;
    }

    public int getParkCapacity() {
        return capacity_num;
    }

    public void setParkCapacity(int capacity_num) {
        this.capacity_num = capacity_num;
    }

    public int getFree_num() {
        return free_num;
    }

    public int getSeatIdle() {
        return free_num;
    }

    public void setSeatIdle(int free_num) {
        this.free_num = free_num;
    }

    public String getPtype() {
        return ptype;
    }

    public String getParkType() {
        return ptype;
    }

    public void setParkType(String ptype) {
        this.ptype = ptype;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getParkSubtype() {
        return subtype;
    }

    public void setParkSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getLogon() {
        return logon;
    }

    /**
     * The status accessors map to the logon field, so getParkStatus and getLogon return the same
     * string.
     */
    public String getParkStatus() {
        return logon;
    }

    public void setParkStatus(String logon) {
        this.logon = logon;
    }

    public String getFeelevel() {
        return feelevel;
    }

    public String getParkFeelevel() {
        return feelevel;
    }

    public void setParkFeelevel(String feelevel) {
        this.feelevel = feelevel;
    }

    public String getParkFeedesc() {
        return feedesc;
    }

    public void setParkFeedesc(String feedesc) {
        this.feedesc = feedesc;
    }

    public String getFee_desc() {
        return fee_desc;
    }

    public float getScore() {
        return score;
    }

    public float getParkScore() {
        return score;
    }

    public void setParkScore(float score) {
        this.score = score;
    }

    public int getFreetime() {
        return freetime;
    }

    public int getParkFreetime() {
        return freetime;
    }

    public void setParkFreetime(int freetime) {
        this.freetime = freetime;
    }

    public String getAppointflag() {
        return appointflag;
    }

    public String getParkAppointflag() {
        return appointflag;
    }

    public void setParkAppointflag(String appointflag) {
        this.appointflag = appointflag;
    }

    public String getPhotokey() {
        return photokey;
    }

    public String getPhotoPath() {
        return photokey;
    }

    /**
     * The photo path accessors map to photokey. Setting a new path does not clear photoBit, so the
     * cached Bitmap can belong to the previous key.
     */
    public void setPhotoPath(String photokey) {
        this.photokey = photokey;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getCustId() {
        return cust_id;
    }

    public void setCustId(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setParkRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The count-lock accessors read and write appoint_num; for example, setCountLock(3) makes
     * getCountLock return 3 while getParkLocknum is unaffected.
     */
    public int getCountLock() {
        return appoint_num;
    }

    public void setCountLock(int appoint_num) {
        this.appoint_num = appoint_num;
    }

    public int getParkLocknum() {
        return parkLocknum;
    }

    public void setParkLocknum(int parkLocknum) {
        this.parkLocknum = parkLocknum;
    }

    public void setIsParkCard(String membercarflag) {
        this.membercarflag = membercarflag;
    }

    public void setIslockfix(String islockfix) {
        this.islockfix = islockfix;
    }

    public void setParkTotalAppointNumber(String total_appoint_number) {
        this.total_appoint_number = total_appoint_number;
    }

    public String getParkMinAppointPrice() {
        return min_appoint_price;
    }

    public void setParkMinAppointPrice(String min_appoint_price) {
        this.min_appoint_price = min_appoint_price;
    }

    public void setParkAppointNumber(String appoint_number) {
        this.appoint_number = appoint_number;
    }

    public String getOpen_flag() {
        return open_flag;
    }

    public String getChargamt_per() {
        return chargamt_per;
    }

    public String getRound_desc() {
        return round_desc;
    }

    public String getMargin() {
        return margin;
    }

    public String getSeat_count() {
        return seat_count;
    }

    public String getDistance() {
        return distance;
    }

    public Bitmap getPhotoBit() {
        return photoBit;
    }

    public void setPhotoBit(Bitmap photoBit) {
        this.photoBit = photoBit;
    }
}
