/*
 * Read-only view of a vehicle authentication record: audit flag, car id, creation time and remark.
 * Only the park name has a setter.
 */
package com.garrovio.MFPParkingYY.model;

/** 车辆认证记录 */
public class AuthentionModel {
    private String audit_flag;
    private String car_id;
    private String create_time;
    private String remark;
    private String park_name;

    public String getAudit_flag() {
        return audit_flag;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }
}
