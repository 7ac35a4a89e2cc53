/*
 * Keeps the shared BluetoothUtil.foundDevices list current from Bluetooth broadcasts and reports
 * to the shared BluetoothUtil.bluetoothListener. A scan-mode change empties the list and reports
 * it empty. Discovery finishing reports completion. A found or renamed device is added when
 * BluetoothUtil.startsWith accepts its name and address.
 */
package com.garvotia.base.tools;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothScanReceiver extends BroadcastReceiver {

    @SuppressLint({"NewApi", "NewApi", "NewApi"})
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        intent.getExtras();
        // 扫描模式改变通知
        if (action.endsWith("SCAN_MODE_CHANGED")) {
            // Any action ending in SCAN_MODE_CHANGED, such as
            // BluetoothAdapter.ACTION_SCAN_MODE_CHANGED, empties the shared list before the
            // listener sees it.
            BluetoothUtil.foundDevices.clear();
            BluetoothUtil.bluetoothListener.onSearchSuccess(BluetoothUtil.foundDevices);
        }
        //扫描结束
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            //回调搜索是否完成
            BluetoothUtil.bluetoothListener.onSearchComplete();
        }
        if (BluetoothDevice.ACTION_FOUND.equals(action)
                || BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
            BluetoothDevice foundDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);//得到蓝牙的基本信息
            // 设备名称为空时按空字符串处理
            String deviceName = foundDevice.getName() == null ? "" : foundDevice.getName();
            if (BluetoothUtil.startsWith(deviceName, foundDevice.getAddress())) {
                // Removing the old entry before adding moves a device that is seen again, for
                // example on a name change, to the end instead of holding it twice; contains and
                // remove go by BluetoothDevice.equals, which compares addresses.
                if (BluetoothUtil.foundDevices.contains(foundDevice)) {
                    BluetoothUtil.foundDevices.remove(foundDevice);
                }
                BluetoothUtil.foundDevices.add(foundDevice);
                // The whole list, not just the new device, is passed on each accepted broadcast.
                BluetoothUtil.bluetoothListener.onSearchSuccess(BluetoothUtil.foundDevices);
            }
        }
    }

}
