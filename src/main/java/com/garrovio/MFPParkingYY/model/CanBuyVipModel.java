/*
 * Carries one string flag telling whether the current user may add a VIP entry.
 */
package com.garrovio.MFPParkingYY.model;

/*** 当前用户是否可以新增数据模型   */
public class CanBuyVipModel {
	private String IsCanBuy;//1：可以新增VIP  2：不可以新增

	public String getIsCanBuy() {
		return IsCanBuy;
	}

	public void setIsCanBuy(String isCanBuy) {
		IsCanBuy = isCanBuy;
	}
}
