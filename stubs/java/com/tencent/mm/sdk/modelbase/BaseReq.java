/* Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request from WeChat;
 * with no WeChat client here none ever comes. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
