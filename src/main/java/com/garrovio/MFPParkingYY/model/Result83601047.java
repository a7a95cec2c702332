/*
 * Read-only result row with six String fields. No constructor or setter assigns them, so they
 * start null and are exposed only through getters.
 */
package com.garrovio.MFPParkingYY.model;

/** 83601047 可租共享车位 */
public class Result83601047 {
    /**
     * end_time and start_time are independent text, with no ordering check.
     */
    private String end_time;
    private String seat_desc;
    private String seat_share_code;
    private String share_type;
    private String start_time;
    private String url1;

    public String getEnd_time() {
        return end_time;
    }

    public String getSeat_desc() {
        return seat_desc;
    }

    public String getSeat_share_code() {
        return seat_share_code;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUrl1() {
        return url1;
    }
}
