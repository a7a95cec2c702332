package com.garrovio.MFPParkingYY.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 用户车辆；车牌号即服务端 car_id（setCarno/setCarId/setCar_id 同一字段）。 */
public class CarModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String car_id, car_remark, status;
	@SerializedName("driving_license")
	private String vin;

	public String getCar_id() { return car_id; }
	public void setCar_id(String car_id) { this.car_id = car_id; }
	public void setCarId(String car_id) { this.car_id = car_id; }
	public String getCarno() { return car_id; }
	public void setCarno(String car_id) { this.car_id = car_id; }
	public String getCar_remark() { return car_remark; }
	public void setCar_remark(String car_remark) { this.car_remark = car_remark; }
	public String getName() { return car_remark; }
	public void setName(String car_remark) { this.car_remark = car_remark; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getVin() { return vin; }
	public void setVin(String vin) { this.vin = vin; }
}
