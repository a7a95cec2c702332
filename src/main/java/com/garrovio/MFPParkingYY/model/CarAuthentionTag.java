/*
 * Pairs a CarModel with an int tag; the tag defaults to 0 and the model to null until set.
 */
package com.garrovio.MFPParkingYY.model;

/** 车辆及其认证状态 */
public class CarAuthentionTag {
    private CarModel model;
    private int tag;

    public CarModel getModel() {
        return model;
    }

    public void setModel(CarModel model) {
        this.model = model;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
