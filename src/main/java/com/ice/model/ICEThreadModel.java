/*
 * Runs a ThreadListener callback on a fresh background thread, handing it the parameter list and
 * the Handler given at construction. startICEThread interrupts a still-running previous thread and
 * starts a new one. The stop and end methods both only interrupt it, so stopping depends on the
 * listener honouring interruption.
 */
package com.ice.model;

import android.os.Handler;

import com.ice.debug.ICELog;

import java.util.List;

public class ICEThreadModel {

	private static final String TAG = "ICEThreadModel";

	/**
	 * Read when the thread runs, not when it starts, so it must be set before run begins; with
	 * none set, only an error is logged.
	 */
	public ThreadListener mThreadListener = null;
	private OnICEThread onICEThread;
	/**
	 * Null when the no-argument constructor is used, and passed unchanged to the listener.
	 */
	private Handler handler;
	
	private List<ICEParameterModel> params;

	public ICEThreadModel() {

	}

	public ICEThreadModel(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @return the handler
	 */
	public Handler getHandler() {
		return handler;
	}

	public void setThreadListener(ThreadListener mThreadListener) {
		this.mThreadListener = mThreadListener;
	}

	/**
	 * 启动线程
	 */
	public void startICEThread(List<ICEParameterModel> params) {
		// Each thread keeps the list it was started with, so a later start does not change the
		// list a running thread reads.
		this.params = params;
		
		// 如果是当前线程已经存活.则杀死
		if (onICEThread!= null && onICEThread.isAlive()) {
			onICEThread.interrupt();
		}
		
		onICEThread = new OnICEThread();
		onICEThread.start();
	}

	/**
	 * 控制线程的停止.这只是比较完美的停止.
	 */
	public void stopICEThread() {
		if (onICEThread != null) {
			onICEThread.interrupt();
		}
	}

	/**
	 * 彻底停止线程.这只是比较完美的停止.
	 */
	public void endICEThread() {
		if (onICEThread != null) {
			onICEThread.interrupt();
		}
	}

	/**
	 * 线程是为了防止界面的卡死操作
	 */
	private class OnICEThread extends Thread {

		private final List<ICEParameterModel> threadParams = params;

		public OnICEThread() {}

		@Override
		public void run() {
			if (mThreadListener != null) {
				mThreadListener.setRunOperation(threadParams, handler);
			} else {
				ICELog.e(TAG, "错误,没有执行线程回调方法");
			}
		}
	}

	/**
	 * 线程监听函数
	 */
	public interface ThreadListener {

		public void setRunOperation(List<ICEParameterModel> params, Handler handler);
	}
}
