/*
 * Adds camelCase accessors over RegPromoteModel without any fields of its own. Each method only
 * forwards its argument or result to the matching superclass accessor, so both naming styles work
 * on the superclass's state.
 */
package com.garrovio.MFPParkingYY.model;

/** 82203004 活动：即 RegPromoteModel，加上调用方使用的驼峰访问器。 */
public class PromoteModel extends RegPromoteModel {
    public void setCustId(String v) {
        setCust_id(v);
    }

    public void setDelFlag(String v) {
        setDelflag(v);
    }

    /**
     * seteDate and setsDate keep their names as written and forward to setEdate and setSdate.
     */
    public void seteDate(String v) {
        setEdate(v);
    }

    public void setGameType(String v) {
        setGametype(v);
    }

    public void setNodeId(String v) {
        setNode_id(v);
    }

    public void setPromoteKey(String v) {
        setPromotekey(v);
    }

    public String getPromoteName() {
        return getPromotename();
    }

    public void setPromoteName(String v) {
        setPromotename(v);
    }

    public void setPromoteType(String v) {
        setPromotetype(v);
    }

    public String getRegAmt() {
        return getRegamt();
    }

    public void setRegAmt(String v) {
        setRegamt(v);
    }

    public String getRegPercent() {
        return getRegpercent();
    }

    public void setRegPercent(String v) {
        setRegpercent(v);
    }

    public void setsDate(String v) {
        setSdate(v);
    }
}
