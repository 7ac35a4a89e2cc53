/*
 * Runs Bluetooth device discovery through one broadcast receiver kept in a static field.
 * searchBluetooth stores the listener, context and prefixes in static fields and registers the
 * receiver for discovery, bond and adapter-state broadcasts. getSearchBluetooth then clears the
 * found-device list and starts discovery, and UnregisterReceiver cancels discovery and releases
 * the receiver. startsWith checks a device name or address against the stored prefixes. All state
 * is static, so every instance shares it.
 */
package com.garvotia.base.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.garvotia.base.listener.BluetoothListener;

import java.util.ArrayList;
import java.util.List;

public class BluetoothUtil {
    /**
     * Null when the device has no Bluetooth adapter.
     */
    static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    static List<BluetoothDevice> foundDevices = new ArrayList<>();
    static BluetoothListener bluetoothListener;
    static Context context;
    private static String[] filterPrefixes;
    public static BroadcastReceiver searchDevices = new BluetoothScanReceiver();

    public static BluetoothUtil searchBluetooth(BluetoothUtil bluetoothUntil, Context context, BluetoothListener listener, String[] prefixes) {
        BluetoothUtil bluetoothUtil = bluetoothUntil == null ? new BluetoothUtil() : bluetoothUntil;
        // Switching to a different context first removes the registration on the previous one; an
        // IllegalArgumentException means it was already removed.
        if (BluetoothUtil.context != null && BluetoothUtil.context != context) {
            try {
                BluetoothUtil.context.unregisterReceiver(searchDevices);
            } catch (IllegalArgumentException e) {
                // that registration is already gone
            }
        }
        bluetoothListener = listener;
        BluetoothUtil.context = context;
        filterPrefixes = prefixes;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);//搜索发现设备
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//状态改变
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);//扫描模式改变
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//本地蓝牙状态的改变
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索结束
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//蓝牙配对状态的改变
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);//远程设备的蓝牙名称查询成功
        context.registerReceiver(searchDevices, filter);
        return bluetoothUtil;
    }

    public static boolean startsWith(String str_name, String str_mac) {
        boolean ischeck = false;
        // Needs searchBluetooth to have set the prefixes first; an empty array gives false. For
        // example, with prefixes {"MP"}, the name "MP-01" matches.
        for (int i = 0; i < filterPrefixes.length; i++) {
            if (str_name.startsWith(filterPrefixes[i]) || str_mac.startsWith(filterPrefixes[i])) {
                ischeck = true;
                break;
            }
        }
        return ischeck;
    }

    /**
     * Needs the same context used for registration. Calling this twice throws,
     * because the receiver and the stored context are already released.
     */
    public void UnregisterReceiver() {
        bluetoothAdapter.cancelDiscovery();
        context.unregisterReceiver(searchDevices);
        context = null;
        bluetoothListener = null;
    }

    /**
     * 搜索设备
     */

    public void getSearchBluetooth() {
        // If no adapter exists, a toast is shown with the context stored by searchBluetooth.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            UIUtils.toast(context, "设备未找到蓝牙硬件或驱动存在,请更换设备后重试");
        } else {
            foundDevices.clear();
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Instances are only made inside searchBluetooth, which reuses the instance passed in when it
     * is not null.
     */
    private BluetoothUtil() {
    }
}
