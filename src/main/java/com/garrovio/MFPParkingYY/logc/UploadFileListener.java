/*
 * Chains uploads. Each successful upload reply re-enters deliver, which queues the next file taken
 * from the front of files. When the list is empty, it queues the business request with the stored
 * callback. Any failure ends the chain and is reported to that callback under the business service
 * id.
 */
package com.garrovio.MFPParkingYY.logc;

import android.content.Context;

import com.garrovio.MFPParkingYY.logc.BackgroundServices.Transaction;
import com.garrovio.MFPParkingYY.model.AttachmentModel;
import com.garrovio.MFPParkingYY.model.json.JsonModel;
import com.google.gson.reflect.TypeToken;
import com.ice.model.ICEParameterModel;

import java.util.List;

/** 一个文件上传成功后上传下一个；全部上传后提交业务请求 serviceId，结果交给 callback */
public class UploadFileListener extends AbstractRequestCallback {
	private int serviceId;
	private List<AttachmentModel> files;
	private List<ICEParameterModel> params;
	private AbstractRequestCallback callback;

	public UploadFileListener(Context context, int serviceId, List<AttachmentModel> files,
			List<ICEParameterModel> params, AbstractRequestCallback callback) {
		super(context, new TypeToken<JsonModel<Object>>() {}.getType(), null);
		this.serviceId = serviceId;
		this.files = files;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void setCallBack(RequestCallback callBack) {
		callback.setCallBack(callBack);
	}

	@Override
	protected void deliver(boolean success, Object data, int id) {
		if (!success) {
			callback.deliver(false, data, serviceId);
		} else if (!files.isEmpty()) {
			// remove(0) consumes the caller's list, so the chain stops once it is empty; each
			// upload goes out under service id 100.
			BackgroundServices.requestTransaction(context, new Transaction(100, files.remove(0), this));
		} else {
			BackgroundServices.requestTransaction(context, new Transaction(serviceId, params, callback));
		}
	}
}
