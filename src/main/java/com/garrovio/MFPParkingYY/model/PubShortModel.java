/*
 * Holds a published short-term parking space listing as Serializable String fields with getters
 * only. No constructor or setter assigns them, so within this class they start null and are filled
 * only from outside, for example by deserialization or reflection.
 */
package com.garrovio.MFPParkingYY.model;

import java.io.Serializable;

/** 短租车位发布信息 */
public class PubShortModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identifier constant instead of computing it from
     * the fields.
     */
    private static final long serialVersionUID = 1L;
    private String cust_id;
    private String cust_name;
    private String description;
    private String login_name;
    private String mobile;
    private String park_code;
    private String park_name;
    private String remark;
    private String seat_share_code;
    private String seat_type;
    /**
     * url1 to url6 are six separate fields rather than a list, so a seventh image has no place and
     * empty slots stay null.
     */
    private String url1;
    private String url2;
    private String url3;
    private String url4;
    private String url5;
    private String url6;

    public String getCust_id() {
        return cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPark_code() {
        return park_code;
    }

    public String getPark_name() {
        return park_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getSeat_share_code() {
        return seat_share_code;
    }

    public String getSeat_type() {
        return seat_type;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    public String getUrl4() {
        return url4;
    }

    public String getUrl5() {
        return url5;
    }

    public String getUrl6() {
        return url6;
    }
}
