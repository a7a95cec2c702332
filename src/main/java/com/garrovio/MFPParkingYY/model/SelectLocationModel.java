/*
 * Describes a selectable region with an ID, a name, a tag and a coordinate pair. Only the name can
 * be read back through this class.
 */
package com.garrovio.MFPParkingYY.model;

import com.google.gson.annotations.SerializedName;

/** 区域/商圈。 */
public class SelectLocationModel {
    /**
     * Gson reads the JSON key region_code into id and regionname into name. Renaming these Java
     * fields leaves the mapping intact, but editing the annotation values changes it.
     */
    @SerializedName("region_code")
    private String id;
    @SerializedName("regionname")
    private String name;
    private String tag;
    private double parkLat;
    private double parkLng;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setParkLat(double parkLat) {
        this.parkLat = parkLat;
    }

    public void setParkLng(double parkLng) {
        this.parkLng = parkLng;
    }
}
