/*
 * Forwards payment results to the PaymentInfoListener set on it. payAli decides success from the
 * order text alone, and payWx always calls onWxError. A listener must be set before either pay
 * call, because both call it without a null check.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;

import com.garrovio.MFPParkingYY.model.PayWxModel;

/**
 * 第三方支付：支付方式由所在页面选定，这里把网关的订单交给支付宝或微信，结果经 PaymentInfoListener 回给页面。
 * 本机没有支付宝和微信客户端：支付宝订单按网关的交易状态回报，微信报未安装。
 */
public class PaymentUi {

	private BaseActivity activity;
	public PaymentInfoListener mPaymentInfoListener;

	public PaymentUi(BaseActivity activity) {
		this.activity = activity;
	}

	/** 支付方式在页面上选，这里没有视图要找 */
	public void setInitialization() {
	}

	/** 开始支付：显示等待层 */
	public void show() {
		activity.showPrompt("加载中...");
	}

	public void setPaymentInfoListener(PaymentInfoListener listener) {
		mPaymentInfoListener = listener;
	}

	/** 支付宝：网关返回的订单信息里 trade_status 为 TRADE_SUCCESS 才算已付 */
	public void payAli(String orderInfo) {
		// A null order counts as unpaid. Success needs this exact quoted substring, so any other
		// spacing or quoting counts as unfinished.
		boolean paid = orderInfo != null && orderInfo.contains("trade_status=\"TRADE_SUCCESS\"");
		mPaymentInfoListener.onAliReturn(paid, paid ? "支付成功" : "支付未完成");
	}

	public void payWx(PayWxModel payInfo, Activity activity) {
		mPaymentInfoListener.onWxError();
	}

	public interface PaymentInfoListener {
		void onPayWx();

		void onPayAli();

		void onPayYj();

		void onAliReturn(boolean sign, String memo);

		void onWxError();
	}
}
