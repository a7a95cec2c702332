package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client SDK's PayTask (payment is billing: no Alipay client can be had
 * here). pay() answers unpaid ("6001"); only test code may set {@link #resultStatus} to "9000".
 */
public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's form: resultStatus={..};memo={..};result={..} */
	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "支付成功" : "支付未完成") + "};result={}";
	}
}
