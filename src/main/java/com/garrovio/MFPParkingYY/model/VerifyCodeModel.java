/*
 * Carries the result of requesting a verification code: a check token, the validity and resend
 * durations, and the code value, all as strings with plain accessors.
 */
package com.garrovio.MFPParkingYY.model;

/**
 * @ClassName VerifyCodeModel 验证码数据模型
 * @Description 验证码数据模型
 */
public class VerifyCodeModel {
    private String checktoken;//验证令牌
    private String datavalid;//验证码有效时长
    private String overtime;//短信未送达重新触发时间
    private String rands;//验证码

    public String getChecktoken() {
        return checktoken;
    }

    public void setChecktoken(String checktoken) {
        this.checktoken = checktoken;
    }

    /**
     * The duration is text, so the caller must parse it before using it as a number.
     */
    public String getDatavalid() {
        return datavalid;
    }

    public void setDatavalid(String datavalid) {
        this.datavalid = datavalid;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getRands() {
        return rands;
    }

    public void setRands(String rands) {
        this.rands = rands;
    }

    /**
     * Prints all four fields in declaration order, with null shown as null.
     */
    @Override
    public String toString() {
        return "VerifyCodeModel [checktoken=" + checktoken
                + ", datavalid=" + datavalid + ", overtime=" + overtime
                + ", rands=" + rands + "]";
    }

}
