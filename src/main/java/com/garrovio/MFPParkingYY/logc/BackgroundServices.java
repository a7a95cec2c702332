/*
 * Runs transactions one at a time on a single background thread, in the order they are submitted.
 * Each Transaction either posts form parameters for its service id or uploads one attachment, then
 * hands the raw reply to its AbstractRequestCallback. A volatile removed flag is the only way to
 * cancel: submitting clears it, and it is checked before sending and again before the reply is
 * passed on.
 */
package com.garrovio.MFPParkingYY.logc;

import android.content.Context;

import com.garrovio.MFPParkingYY.model.AttachmentModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.ice.model.ICEParameterModel;
import com.ice.network.ICEHttpHelper;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 请求队列：在后台线程依次执行 Transaction（业务请求或文件上传 100），应答交给其 callback */
public class BackgroundServices {
	private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

	public static void requestTransaction(Context context, final Transaction transaction) {
		// Resubmitting a cancelled transaction clears the flag, so it runs again.
		transaction.removed = false;
		QUEUE.execute(new Runnable() {
			@Override
			public void run() {
				transaction.execute();
			}
		});
	}

	/** 取消尚未执行的 Transaction */
	public static void removeMessages(Transaction transaction) {
		transaction.removed = true;
	}

	public static class Transaction {
		public AbstractRequestCallback callback;
		private int serviceId;
		private List<ICEParameterModel> params;
		private AttachmentModel attachment;
		private volatile boolean removed;

		public Transaction(int serviceId, List<ICEParameterModel> params, AbstractRequestCallback callback) {
			this.serviceId = serviceId;
			this.params = params;
			this.callback = callback;
		}

		/** 上传文件：POST <服务器>/upload?key=<服务器侧路径>，文件为 multipart 的 file 部分 */
		public Transaction(int serviceId, AttachmentModel attachment, UploadFileListener listener) {
			this.serviceId = serviceId;
			this.attachment = attachment;
			this.callback = listener;
		}

		private void execute() {
			// Cancelled before its turn: nothing is sent and no callback fires.
			if (removed) {
				return;
			}
			try {
				String result;
				if (attachment != null) {
					result = ICEHttpHelper.executeUploadFile("file", attachment.path,
							HttpToolEx.getServerRoot() + "/upload?key=" + URLEncoder.encode(attachment.url, "UTF-8"));
				} else {
					result = HttpToolEx.executePostByClient(HttpToolEx.onRequestFormat(params, String.valueOf(serviceId)));
				}
				// Cancelled while in flight: the reply is dropped, though an exception from the
				// request still reaches the callback through the catch below.
				if (!removed) {
					callback.onResponse(result, serviceId);
				}
			} catch (Exception e) {
				// Network and URL-encoding failures skip parsing and go straight to a failure on
				// the main thread.
				callback.deliver(false, e.toString(), serviceId);
			}
		}
	}
}
