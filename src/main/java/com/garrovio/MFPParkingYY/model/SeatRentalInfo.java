/*
 * Carries one listed parking space for rent: contact data, location, up to six picture references,
 * price, area, descriptive text, status codes and two int type codes. Most fields have getters
 * only. Apart from picture1, release_time, seat_desc, seat_title and seat_type, values cannot be
 * changed through this class's methods once the object exists. Every field is a String except the
 * two int codes rental_type and seat_type.
 */
package com.garrovio.MFPParkingYY.model;

import java.io.Serializable;

/** 车位出租信息 */
public class SeatRentalInfo implements Serializable {
    /**
     * Fixed stream version for Java serialization. While it stays 1L, streams written before a
     * compatible field change still load; changing it makes older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String check_status;
    private String contact_name;
    private String cust_id;
    /**
     * Distance is text like the other numeric-looking values here, so arithmetic or sorting needs
     * parsing first. Compared as strings, "10" sorts before "9".
     */
    private String distance;
    private String id;
    /**
     * Coordinates are strings. Double.parseDouble throws NullPointerException on an unset field
     * and NumberFormatException on non-numeric text.
     */
    private String lat;
    private String lng;
    private String node_id;
    private String phone_number;
    /**
     * Six separate picture slots rather than a list. A slot with no value stays null, so
     * collecting all images means calling each getter and checking its result.
     */
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String picture5;
    private String picture6;
    private String release_time;
    private String seat_area;
    private String seat_desc;
    private String seat_price;
    private String seat_share_code;
    private String seat_site;
    private String seat_title;
    private String seat_status;
    private int rental_type;
    private int seat_type;

    public String getCheck_status() {
        return check_status;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getNode_id() {
        return node_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public String getPicture5() {
        return picture5;
    }

    public String getPicture6() {
        return picture6;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getSeat_area() {
        return seat_area;
    }

    public String getSeat_desc() {
        return seat_desc;
    }

    public void setSeat_desc(String seat_desc) {
        this.seat_desc = seat_desc;
    }

    public String getSeat_price() {
        return seat_price;
    }

    public String getSeat_share_code() {
        return seat_share_code;
    }

    public String getSeat_site() {
        return seat_site;
    }

    public String getSeat_title() {
        return seat_title;
    }

    public void setSeat_title(String seat_title) {
        this.seat_title = seat_title;
    }

    public int getRental_type() {
        return rental_type;
    }

    public int getSeat_type() {
        return seat_type;
    }

    public void setSeat_type(int seat_type) {
        this.seat_type = seat_type;
    }
}
