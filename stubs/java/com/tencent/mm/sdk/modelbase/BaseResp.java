/* Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): WeChat's answer to a
 * request (type 5: payment). Payment is billing and cannot be had: no answer ever comes, so
 * nothing is ever paid. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public abstract int getType();
}
