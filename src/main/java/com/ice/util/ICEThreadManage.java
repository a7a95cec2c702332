/*
 * Holds one listener whose onDataEnd receives a request address and result; nothing here invokes
 * it.
 */
package com.ice.util;

public class ICEThreadManage {

	private static final String TAG = "ICEThreadManage";
	public DataListener mDataListener;

	public interface DataListener {
		public void onDataEnd(String requestDataAddress, Object result);
	}

	public void setDataListener(DataListener listener) {
		mDataListener = listener;
	}
}
