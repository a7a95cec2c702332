/*
 * Holds a parking lock's code, flag, id, park code and status as Strings set through setters only.
 * With no getter, the values are kept as given and never read back within this class.
 */
package com.garrovio.MFPParkingYY.model;

/** 车位锁 */
public class ReservationSpacesModel {
    private String lockCode;
    private String lockFlag;
    private String lockId;
    private String lockParkcode;
    private String lockStatus;

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setLockParkcode(String lockParkcode) {
        this.lockParkcode = lockParkcode;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }
}
