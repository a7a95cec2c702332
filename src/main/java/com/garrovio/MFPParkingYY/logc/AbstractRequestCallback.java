/*
 * Parses a server reply with Gson into the JsonModel type given at construction and checks the
 * first ANSWERS entry's header. onResponse runs on the worker thread. deliver posts to the main
 * looper and reads the callback only when the posted task runs, so a setCallBack made in between
 * decides who is told, or nobody if it is null.
 */
package com.garrovio.MFPParkingYY.logc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrovio.MFPParkingYY.model.json.ANSWERSModel;
import com.garrovio.MFPParkingYY.model.json.JsonModel;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/** 用 Gson 按给定的 JsonModel 类型解析应答，MSG_CODE 为 0 即成功，在主线程回调 RequestCallback */
public abstract class AbstractRequestCallback {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	protected Context context;
	private Type type;
	private volatile RequestCallback callBack;

	public AbstractRequestCallback(Context context, Type type, RequestCallback callBack) {
		this.context = context;
		this.type = type;
		this.callBack = callBack;
	}

	public void setCallBack(RequestCallback callBack) {
		this.callBack = callBack;
	}

	/** 后台线程中收到应答 */
	protected void onResponse(String json, int serviceId) {
		try {
			JsonModel<?> model = new Gson().fromJson(json, type);
			// Null JSON, a missing ANSWERS list or an empty one throws here and ends in the catch
			// as a failure carrying the exception text.
			ANSWERSModel<?> answer = model.getANSWERS().get(0);
			if (answer.getANS_MSG_HDR().getMSG_CODE() == 0) {
				deliver(true, answer.getANS_COMM_DATA(), serviceId);
			} else {
				deliver(false, answer.getANS_MSG_HDR().getMSG_TEXT(), serviceId);
			}
		} catch (RuntimeException e) {
			deliver(false, e.toString(), serviceId);
		}
	}

	protected void deliver(final boolean success, final Object data, final int serviceId) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				RequestCallback cb = callBack;
				if (cb != null) {
					cb.onResult(success, data, serviceId);
				}
			}
		});
	}
}
