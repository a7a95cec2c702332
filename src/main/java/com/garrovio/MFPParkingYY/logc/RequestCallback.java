package com.garrovio.MFPParkingYY.logc;

/** 请求结果（主线程）：成功时 data 为应答的 ANS_COMM_DATA 列表，失败时为错误文字 */
public interface RequestCallback {
	void onResult(boolean success, Object data, int serviceId);
}
