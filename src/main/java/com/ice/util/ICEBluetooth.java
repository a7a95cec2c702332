/*
 * Keeps one process-wide list of the devices reported to FOUND_DEVICES, each device stored at most
 * once as judged by equals. getFoundDevices returns that same list.
 */
package com.ice.util;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙：保存搜索广播找到的设备
 */
public class ICEBluetooth {

	private static final List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();

	/**
	 * 搜索广播的默认接收者：记下找到的设备
	 */
	public static final FindDeviceListener FOUND_DEVICES = new FindDeviceListener() {
		@Override
		public void onFind(BluetoothDevice device, String name, String address, int type) {
			// A null device, such as in the search-done call, is not stored.
			if (device != null && !foundDevices.contains(device)) {
				foundDevices.add(device);
			}
		}
	};

	public static List<BluetoothDevice> getFoundDevices() {
		return foundDevices;
	}

	/**
	 * 找到设备的监听
	 */
	public interface FindDeviceListener {
		/**
		 * @param type 0 未配对，1 已配对，-1 搜索完成(其余参数为null)
		 */
		void onFind(BluetoothDevice device, String name, String address, int type);
	}
}
