/*
 * Holds a sharing time window as four getter-only strings, and nothing here parses or checks the
 * times. share_day_array is one String, not an array.
 */
package com.garrovio.MFPParkingYY.model;

/** 共享时段信息 */
public class ShortShareInfoModel {
    private String end_time;
    private String share_day_array;
    private String share_type;
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public String getShare_day_array() {
        return share_day_array;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getStart_time() {
        return start_time;
    }
}
