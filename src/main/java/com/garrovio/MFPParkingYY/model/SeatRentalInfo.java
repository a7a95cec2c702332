package com.garrovio.MFPParkingYY.model;

import java.io.Serializable;

/** 车位出租信息 */
public class SeatRentalInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String check_status;
    private String contact_name;
    private String cust_id;
    private String distance;
    private String id;
    private String lat;
    private String lng;
    private String node_id;
    private String phone_number;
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

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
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

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public void setPicture4(String picture4) {
        this.picture4 = picture4;
    }

    public String getPicture5() {
        return picture5;
    }

    public void setPicture5(String picture5) {
        this.picture5 = picture5;
    }

    public String getPicture6() {
        return picture6;
    }

    public void setPicture6(String picture6) {
        this.picture6 = picture6;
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

    public void setSeat_area(String seat_area) {
        this.seat_area = seat_area;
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

    public void setSeat_price(String seat_price) {
        this.seat_price = seat_price;
    }

    public String getSeat_share_code() {
        return seat_share_code;
    }

    public void setSeat_share_code(String seat_share_code) {
        this.seat_share_code = seat_share_code;
    }

    public String getSeat_site() {
        return seat_site;
    }

    public void setSeat_site(String seat_site) {
        this.seat_site = seat_site;
    }

    public String getSeat_title() {
        return seat_title;
    }

    public void setSeat_title(String seat_title) {
        this.seat_title = seat_title;
    }

    public String getSeat_status() {
        return seat_status;
    }

    public void setSeat_status(String seat_status) {
        this.seat_status = seat_status;
    }

    public int getRental_type() {
        return rental_type;
    }

    public void setRental_type(int rental_type) {
        this.rental_type = rental_type;
    }

    public int getSeat_type() {
        return seat_type;
    }

    public void setSeat_type(int seat_type) {
        this.seat_type = seat_type;
    }
}
