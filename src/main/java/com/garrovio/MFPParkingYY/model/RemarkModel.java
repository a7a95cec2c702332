/*
 * Holds one park review with text fields and three int scores. The plain accessors store and
 * return values unchanged, with no range check on the scores.
 */
package com.garrovio.MFPParkingYY.model;

/** 停车场评论 */
public class RemarkModel {
    private String id;
    private String custId;
    private String memberName;
    private String parkCode;
    private String remarkContent;
    /**
     * remarkTime is text, with no date parsing.
     */
    private String remarkTime;
    /**
     * remarkTotal is set on its own and is not computed from the three scores, so scores of 4, 5
     * and 3 leave it at whatever was last set.
     */
    private String remarkTotal;
    /**
     * Unset scores read as 0, so a 0 cannot be told apart from a score that was never set.
     */
    private int remarkScore1;
    private int remarkScore2;
    private int remarkScore3;

    public String getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getRemarkContent() {
        return remarkContent;
    }

    public String getRemarkTime() {
        return remarkTime;
    }

    public int getRemarkScore1() {
        return remarkScore1;
    }

    public int getRemarkScore2() {
        return remarkScore2;
    }

    public int getRemarkScore3() {
        return remarkScore3;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public void setRemarkContent(String remarkContent) {
        this.remarkContent = remarkContent;
    }

    public void setRemarkTime(String remarkTime) {
        this.remarkTime = remarkTime;
    }

    public void setRemarkTotal(String remarkTotal) {
        this.remarkTotal = remarkTotal;
    }

    public void setRemarkScore1(int remarkScore1) {
        this.remarkScore1 = remarkScore1;
    }

    public void setRemarkScore2(int remarkScore2) {
        this.remarkScore2 = remarkScore2;
    }

    public void setRemarkScore3(int remarkScore3) {
        this.remarkScore3 = remarkScore3;
    }
}
