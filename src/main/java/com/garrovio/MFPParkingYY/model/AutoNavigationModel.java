/*
 * Parking lot entry for the auto-navigation list. Text fields cover address, name, type, status
 * and fee description, while coordinates and counts are numeric. Every field is reached through a
 * getter and a setter except parkFeelevel, which can be set but has no getter here.
 */
package com.garrovio.MFPParkingYY.model;

/** 自动导航列表中的停车场 */
public class AutoNavigationModel {
    private String address;
    private String parkName;
    private String parkType;
    private String parkStatus;
    private String parkFeedesc;
    private String parkFeelevel;
    /**
     * Latitude and longitude are doubles that read 0.0 until set, which is indistinguishable from
     * a real zero coordinate.
     */
    private double parkLat;
    private double parkLng;
    /**
     * Capacity, idle seats and free time are ints that default to 0, so an unset count reads the
     * same as a real zero.
     */
    private int parkCapacity;
    private int seatIdle;
    private int parkFreetime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public String getParkStatus() {
        return parkStatus;
    }

    public void setParkStatus(String parkStatus) {
        this.parkStatus = parkStatus;
    }

    public String getParkFeedesc() {
        return parkFeedesc;
    }

    public void setParkFeedesc(String parkFeedesc) {
        this.parkFeedesc = parkFeedesc;
    }

    public void setParkFeelevel(String parkFeelevel) {
        this.parkFeelevel = parkFeelevel;
    }

    public double getParkLat() {
        return parkLat;
    }

    public void setParkLat(double parkLat) {
        this.parkLat = parkLat;
    }

    public double getParkLng() {
        return parkLng;
    }

    public void setParkLng(double parkLng) {
        this.parkLng = parkLng;
    }

    public int getParkCapacity() {
        return parkCapacity;
    }

    public void setParkCapacity(int parkCapacity) {
        this.parkCapacity = parkCapacity;
    }

    public int getSeatIdle() {
        return seatIdle;
    }

    public void setSeatIdle(int seatIdle) {
        this.seatIdle = seatIdle;
    }

    public int getParkFreetime() {
        return parkFreetime;
    }

    public void setParkFreetime(int parkFreetime) {
        this.parkFreetime = parkFreetime;
    }
}
