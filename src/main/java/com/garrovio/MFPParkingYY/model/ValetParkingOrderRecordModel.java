package com.garrovio.MFPParkingYY.model;

/** 代泊订单账单 */
public class ValetParkingOrderRecordModel {
	private String chargeAmt, fundBal, parkAmt, parkFee, parkTime, parkerETime, parkerSTime, payMode, preferAmt, serialNo, serviceFee;

	public String getChargeAmt() { return chargeAmt; }
	public void setChargeAmt(String chargeAmt) { this.chargeAmt = chargeAmt; }
	public String getFundBal() { return fundBal; }
	public void setFundBal(String fundBal) { this.fundBal = fundBal; }
	public String getParkAmt() { return parkAmt; }
	public void setParkAmt(String parkAmt) { this.parkAmt = parkAmt; }
	public String getParkFee() { return parkFee; }
	public void setParkFee(String parkFee) { this.parkFee = parkFee; }
	public String getParkTime() { return parkTime; }
	public void setParkTime(String parkTime) { this.parkTime = parkTime; }
	public String getParkerETime() { return parkerETime; }
	public void setParkerETime(String parkerETime) { this.parkerETime = parkerETime; }
	public String getParkerSTime() { return parkerSTime; }
	public void setParkerSTime(String parkerSTime) { this.parkerSTime = parkerSTime; }
	public String getPayMode() { return payMode; }
	public void setPayMode(String payMode) { this.payMode = payMode; }
	public String getPreferAmt() { return preferAmt; }
	public void setPreferAmt(String preferAmt) { this.preferAmt = preferAmt; }
	public String getSerialNo() { return serialNo; }
	public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
	public String getServiceFee() { return serviceFee; }
	public void setServiceFee(String serviceFee) { this.serviceFee = serviceFee; }
}
