/*
 * Carries an account balance record as String fields whose names mix run-together and underscore
 * styles. Setters fill every field, while only fundavl, fundbal and security_account_code can be
 * read back.
 */
package com.garrovio.MFPParkingYY.model;

/** 账户余额 */
public class Mybalance {
    /**
     * fundavl and fundbal are stored separately and neither is derived from the other, so changing
     * one through its setter leaves the other as it was.
     */
    private String fundavl;
    private String fundbal;
    private String assets_type;
    private String cashbal;
    private String cust_id;
    /**
     * Like the other amounts, it is held as text with no parsing.
     */
    private String fundfrz;
    private String id;
    private String last_fundbal;
    private String security_account_code;

    public String getFundavl() {
        return fundavl;
    }

    public void setFundavl(String fundavl) {
        this.fundavl = fundavl;
    }

    public String getFundbal() {
        return fundbal;
    }

    public void setFundbal(String fundbal) {
        this.fundbal = fundbal;
    }

    public void setAssets_type(String assets_type) {
        this.assets_type = assets_type;
    }

    public void setCashbal(String cashbal) {
        this.cashbal = cashbal;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setFundfrz(String fundfrz) {
        this.fundfrz = fundfrz;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_fundbal(String last_fundbal) {
        this.last_fundbal = last_fundbal;
    }

    public String getSecurity_account_code() {
        return security_account_code;
    }

    public void setSecurity_account_code(String security_account_code) {
        this.security_account_code = security_account_code;
    }
}
