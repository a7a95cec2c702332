/*
 * Receives Bluetooth discovery broadcasts and passes each one to a FindDeviceListener. A found
 * device is reported with its name, its address and a type code chosen by its bond state. The end
 * of discovery is reported with null device fields and -1, after which the receiver unregisters
 * itself from the application context, so it must have been registered there.
 */
package com.ice.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ice.ICEApplication;
import com.ice.debug.ICELog;
import com.ice.util.ICEBluetooth;

/**
 * <b>功能：</b>蓝牙设备搜索的广播接收<br>
 */
public class ICEBluetoothFindReceiver extends BroadcastReceiver {

    private static final String TAG = "BluetoothReceiver";

    /**
     * Defaults to ICEBluetooth.FOUND_DEVICES; call setFindDeviceListener before discovery starts
     * so that events reach the intended listener.
     */
    private ICEBluetooth.FindDeviceListener findDeviceListener = ICEBluetooth.FOUND_DEVICES;

    public void  setFindDeviceListener(ICEBluetooth.FindDeviceListener findDeviceListener) {
        this.findDeviceListener = findDeviceListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {     //找到设备
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // 类型：0 未配对，1 已配对，-1 搜索完成
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                findDeviceListener.onFind(device, device.getName(), device.getAddress(), 0);
                ICELog.i(TAG, "\u627e\u5230\u84dd\u7259\u8bbe\u5907:\u8bbe\u5907\u540d\u79f0(" + device.getName() + "),\u8bbe\u5907\u5730\u5740(" + device.getAddress() + ")");
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                findDeviceListener.onFind(device, device.getName(), device.getAddress(), 1);
                ICELog.i(TAG, "\u5df2\u914d\u5bf9\u84dd\u7259\u8bbe\u5907:\u8bbe\u5907\u540d\u79f0(" + device.getName() + "),\u8bbe\u5907\u5730\u5740(" + device.getAddress() + ")");
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { //搜索完成
            ICELog.i(TAG, "\u84dd\u7259\u8bbe\u5907\u641c\u7d22\u5b8c\u6210");
            findDeviceListener.onFind(null, null, null, -1);
            // Unregistering here means one registration serves one discovery run; a new search
            // needs the receiver to be registered again.
            ICEApplication.getContext().unregisterReceiver(this);
        }
    }
}
