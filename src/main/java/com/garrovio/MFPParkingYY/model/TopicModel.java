/*
 * Holds three getter-only strings: special, url and yun_name. With no setters, none can be set
 * through this class.
 */
package com.garrovio.MFPParkingYY.model;

/** 广场栏目 */
public class TopicModel {
    private String special;
    private String url;
    private String yun_name;

    public String getSpecial() {
        return special;
    }

    public String getUrl() {
        return url;
    }

    public String getYun_name() {
        return yun_name;
    }
}
