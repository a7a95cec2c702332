/*
 * Holds roadside parking status with String identifiers, a float amount and three int counters.
 * All accessors are plain, with no checks, and unset numbers read as 0.
 */
package com.garrovio.MFPParkingYY.model;

/** 路边停车状态 */
public class RoadsideModel {
    private String auto;
    private String carno;
    private String roadno;
    private String no;
    /**
     * money is a float, so an amount like 0.1 is stored only approximately, as about 0.100000001,
     * and sums can drift.
     */
    private float money;
    private int resultCount;
    /**
     * sumTime and time are separate, so setting time does not add to sumTime; for example,
     * setTime(30) leaves sumTime at its previous value.
     */
    private int sumTime;
    private int time;

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getRoadno() {
        return roadno;
    }

    public void setRoadno(String roadno) {
        this.roadno = roadno;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getSumTime() {
        return sumTime;
    }

    public void setSumTime(int sumTime) {
        this.sumTime = sumTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
