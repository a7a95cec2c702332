/*
 * Vehicle record that travels between screens as a Parcelable. getName and setName are aliases for
 * car_remark. The parcel form is a four-string array, so writeToParcel and createFromParcel must
 * keep the same element order.
 */
package com.garrovio.MFPParkingYY.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/** 用户车辆；车牌号即服务端 car_id（setCarno/setCarId/setCar_id 同一字段）。 */
public class CarModel implements Parcelable {
    private String car_id;
    private String car_remark;
    private String status;
    /**
     * Gson reads and writes this field under the key driving_license, not vin.
     */
    @SerializedName("driving_license")
    private String vin;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCarId(String car_id) {
        this.car_id = car_id;
    }

    public String getCarno() {
        return car_id;
    }

    public void setCarno(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_remark() {
        return car_remark;
    }

    public void setCar_remark(String car_remark) {
        this.car_remark = car_remark;
    }

    public String getName() {
        return car_remark;
    }

    public void setName(String car_remark) {
        this.car_remark = car_remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    // 车辆详情、车辆认证以 Parcelable 读取 extra "CarModel"
    public int describeContents() { return 0; }
    /**
     * The order is car_id, car_remark, status, vin; adding a field means extending both this array
     * and the index reads in createFromParcel.
     */
    public void writeToParcel(Parcel out, int flags) { out.writeStringArray(new String[] {car_id, car_remark, status, vin}); }
    public static final Creator<CarModel> CREATOR = new Creator<CarModel>() {
        public CarModel createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            CarModel car = new CarModel();
            // These indexes assume exactly the four-element array written above; a shorter array
            // throws ArrayIndexOutOfBoundsException.
            car.car_id = v[0]; car.car_remark = v[1]; car.status = v[2]; car.vin = v[3];
            return car;
        }
        public CarModel[] newArray(int size) { return new CarModel[size]; }
    };
}
