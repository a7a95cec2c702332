package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.garrovio.MFPParkingYY.model.PayWxModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付：支付宝/微信支付调用，结果交给 PaymentInfoListener
 */
public class PaymentUi {
	private BaseActivity activity;
	public PaymentInfoListener mPaymentInfoListener;

	public PaymentUi(BaseActivity activity) {
		this.activity = activity;
	}

	/** 支付方式由所在界面选择，这里无需初始化视图 */
	public void setInitialization() {
	}

	public void show() {
		activity.showPrompt("支付中...");
	}

	public void setPaymentInfoListener(PaymentInfoListener listener) {
		mPaymentInfoListener = listener;
	}

	/** 支付宝支付：订单串交给支付宝，结果 resultStatus 9000 为支付成功 */
	public void payAli(final String orderInfo) {
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPaymentInfoListener.onAliReturn("9000".equals(field(result, "resultStatus")), field(result, "memo"));
					}
				});
			}
		}.start();
	}

	/** 微信支付：未安装微信时不能支付 */
	public void payWx(PayWxModel payWxModel, Activity activity) {
		if (!WXAPIFactory.createWXAPI(activity, null).isWXAppInstalled()) {
			mPaymentInfoListener.onWxError();
		}
	}

	/** 取 key={value} 中的 value */
	private static String field(String result, String key) {
		int start = result.indexOf(key + "={") + key.length() + 2;
		return result.substring(start, result.indexOf("}", start));
	}

	public interface PaymentInfoListener {
		void onPayWx();

		void onPayAli();

		void onPayYj();

		void onAliReturn(boolean isSign, String memo);

		void onWxError();
	}
}
