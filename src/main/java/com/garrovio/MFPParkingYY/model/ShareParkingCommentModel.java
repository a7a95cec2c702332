/*
 * Holds one comment's time, text and mobile number as strings. They have getters only, so none can
 * be set through this class.
 */
package com.garrovio.MFPParkingYY.model;

/** 车位留言 */
public class ShareParkingCommentModel {
    private String comment_time;
    private String content;
    private String mobile;

    public String getComment_time() {
        return comment_time;
    }

    public String getContent() {
        return content;
    }

    public String getMobile() {
        return mobile;
    }
}
