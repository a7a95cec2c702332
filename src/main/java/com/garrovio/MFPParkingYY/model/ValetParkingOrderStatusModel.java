/*
 * Carries the full status of one valet parking order: who fetches and who returns the car, photo
 * URLs, times, and a breakdown of fees and payments. Every value, money included, is a String
 * stored and returned unchanged, so the class does no arithmetic and no consistency checks between
 * related fields. It is filled through setters and read through getters, with only the default
 * constructor, so any field left unset stays null.
 */
package com.garrovio.MFPParkingYY.model;

public class ValetParkingOrderStatusModel {

    /**
     * 订单编号
     **/
    private String passCode;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 订单状态描述
     */
    private String orderDes;

    /**
     * 取车人姓名
     */
    private String getterName;

    /**
     * 取车人电话
     */
    private String getterPhone;
    
    /**
     * 取车人信息
     */
    private String getterCustId;

    /**
     * 还车人姓名
     */
    private String returnerName;

    /**
     * 还车人电话
     */
    private String returnerPhone;

    /**
     * 还车人信息
     */
    private String returnerCustId;

    /**
     * 停车牌照片
     */
    private String panelPhotoUrl;

    /**
     * 停车辆照片
     */
    private String carPhotoUrl;

    /**
     * 取车钥匙照片
     */
    private String keyPhotoUrl;


    /**
     * 预约时间
     */
    private String beginTime;

    /**
     * 完工时间
     */
    private String endTime;

    /**
     * parkTime 停车时长
     */
    private String parkTime;

    /**
     * 停车费用
     */
    private String parkFee;

    /**
     * 服务费用
     */
    private String serviceFee;

    /**
     * 订单金额(所有费用总合)
     */
    private String parkAmt;

    /**
     * 优惠金额(如使用了优惠卡券，折扣优惠等)
     */
    private String preferAmt;

    /**
     * 资金账户余额支付
     */
    private String fundbalAmt;

    /**
     * 支付方式
     */
    private String payMode;

    /**
     * 资金账户支付
     */
    private String chargeAmt;

    /**
     * 发生时间
     */
    private String occurTime;
    

    /**
     * The occurrence time is kept as text, with no format enforced.
     */
    public String getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}

	/**
	 * orderStatus and orderDes are set separately, and nothing keeps the description in step with
	 * the status code.
	 */
	public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The getter and the returner each have their own name, phone and customer id, and the class
     * neither requires either set to be filled nor links one to the other.
     */
    public String getGetterName() {
        return getterName;
    }

    public void setGetterName(String getterName) {
        this.getterName = getterName;
    }

    public String getGetterPhone() {
        return getterPhone;
    }

    public void setGetterPhone(String getterPhone) {
        this.getterPhone = getterPhone;
    }


    public String getGetterCustId() {
		return getterCustId;
	}

	public void setGetterCustId(String getterCustId) {
		this.getterCustId = getterCustId;
	}

	public String getReturnerName() {
        return returnerName;
    }

    public void setReturnerName(String returnerName) {
        this.returnerName = returnerName;
    }

    public String getReturnerPhone() {
        return returnerPhone;
    }

    public void setReturnerPhone(String returnerPhone) {
        this.returnerPhone = returnerPhone;
    }

    

    public String getReturnerCustId() {
		return returnerCustId;
	}

	public void setReturnerCustId(String returnerCustId) {
		this.returnerCustId = returnerCustId;
	}

	public String getPassCode() {
        return passCode;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public String getPanelPhotoUrl() {
        return panelPhotoUrl;
    }

    public void setPanelPhotoUrl(String panelPhotoUrl) {
        this.panelPhotoUrl = panelPhotoUrl;
    }

    public String getCarPhotoUrl() {
        return carPhotoUrl;
    }

    public void setCarPhotoUrl(String carPhotoUrl) {
        this.carPhotoUrl = carPhotoUrl;
    }

    public String getKeyPhotoUrl() {
        return keyPhotoUrl;
    }

    public void setKeyPhotoUrl(String keyPhotoUrl) {
        this.keyPhotoUrl = keyPhotoUrl;
    }

    /**
     * beginTime, endTime and parkTime are stored separately, and parkTime is not computed from the
     * two times, so a caller who changes one must update the others.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public String getParkFee() {
        return parkFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Returns the stored total as is. It is not summed from parkFee and serviceFee, so after
     * changing a fee the caller must set this too.
     */
    public String getParkAmt() {
        return parkAmt;
    }

    public void setParkAmt(String parkAmt) {
        this.parkAmt = parkAmt;
    }

    /**
     * The discount text is independent of parkAmt, and nothing here subtracts it.
     */
    public String getPreferAmt() {
        return preferAmt;
    }

    public void setPreferAmt(String preferAmt) {
        this.preferAmt = preferAmt;
    }

    /**
     * fundbalAmt and chargeAmt are separate payment parts, and the class does not check that they
     * add up to any other amount.
     */
    public String getFundbalAmt() {
        return fundbalAmt;
    }

    public void setFundbalAmt(String fundbalAmt) {
        this.fundbalAmt = fundbalAmt;
    }

    public String getPayMode() {
        return payMode;
    }

    /**
     * payMode is free text, and no allowed set of values is checked.
     */
    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(String chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    public String getOrderDes() {
        return orderDes;
    }

    /**
     * Stores the status description unchanged, null included.
     */
    public void setOrderDes(String orderDes) {
        this.orderDes = orderDes;
    }
}
