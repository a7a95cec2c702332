/*
 * Message record holding id, flag, title, content, send time and read flag, each a String with
 * both a getter and a setter.
 */
package com.garrovio.MFPParkingYY.model;

/** 消息 */
public class MsgModel {
    private String id;
    private String messageflag;
    private String title;
    private String content;
    private String send_time;
    /**
     * readflag is text rather than a boolean, so read state is tested by string comparison, and it
     * is null until set.
     */
    private String readflag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageflag() {
        return messageflag;
    }

    public void setMessageflag(String messageflag) {
        this.messageflag = messageflag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }
}
