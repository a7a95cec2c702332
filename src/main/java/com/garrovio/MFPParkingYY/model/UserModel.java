/*
 * Holds the member's profile, contact data, session ID, password, balance and car list, each
 * behind a plain getter and setter. Nothing validates or links the fields; each setter just
 * overwrites one value and leaves the others as they were.
 */
package com.garrovio.MFPParkingYY.model;

import java.util.List;

/** 登录用户（MyApplication.user / Cache.getUser()）。 */
public class UserModel {
    private String memberId;
    private String phone;
    private String memberName;
    private String memberNick;
    private String memberGender;
    private String memberEmail;
    private String memberPid;
    private String photoUrl;
    /**
     * Unlike the camelCase fields around it, this name uses an underscore, and its accessors keep
     * that spelling as getSession_id and setSession_id.
     */
    private String session_id;
    private String password;
    /**
     * A fresh instance reports 0.0 here until setMemberBalance is called, which cannot be told
     * apart from a real zero balance.
     */
    private float memberBalance;
    /**
     * The list is stored by reference. getCars returns the same object, so adding or removing cars
     * through it changes this user, and it is null until setCars is called.
     */
    private List<CarModel> cars;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public String getMemberPid() {
        return memberPid;
    }

    public void setMemberPid(String memberPid) {
        this.memberPid = memberPid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float getMemberBalance() {
        return memberBalance;
    }

    public void setMemberBalance(float memberBalance) {
        this.memberBalance = memberBalance;
    }

    public List<CarModel> getCars() {
        return cars;
    }

    public void setCars(List<CarModel> cars) {
        this.cars = cars;
    }
}
