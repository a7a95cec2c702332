package com.garrovio.MFPParkingYY.model;

/** 轮播促销 */
public class PromotingTopicModel {
    private String id;
    private String title;
    private String url;
    private String yun_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYun_name() {
        return yun_name;
    }

    public void setYun_name(String yun_name) {
        this.yun_name = yun_name;
    }
}
