package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's IWXAPI: only what PaymentUi calls. */
public interface IWXAPI {
	boolean isWXAppInstalled();
}
