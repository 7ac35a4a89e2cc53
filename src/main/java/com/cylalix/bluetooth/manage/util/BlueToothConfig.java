/*
 * Keeps process-wide Bluetooth settings and a shared map of discovered devices in static fields,
 * with the default adapter fetched once when the class loads. startDiscovery empties the map
 * before starting a scan and addDevice fills it, so the map holds devices added since the last
 * scan start. The visibility settings are ints in which only 1 means visible.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashMap;
import java.util.Map;

public class BlueToothConfig {
	/**
	 * isDialogVisible treats only the value 1 as visible, so 0 or any other value hides the device
	 * dialog.
	 */
	private static int dialogVisibleConfig = 0;// 默认不显示配对dialog
	private static int toastVisibleConfig = 1;
	private static int btConnType = 1;
	private static boolean initWithBTScan = false;

	private static String targetDeviceType = null;
	public static boolean BT_CONN_STATE = false;
	/**
	 * Keyed by MAC address in insertion order; adding a device whose address is already present
	 * replaces the device but keeps its original position.
	 */
	private static Map<String, BluetoothDevice> map = new LinkedHashMap<String, BluetoothDevice>();
	public static BluetoothAdapter mBluetoothAdapter = null;
	static {
		// getDefaultAdapter returns null on hardware without Bluetooth, which is why both adapter
		// calls below check for null.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public static void addDevice(BluetoothDevice device) {
		map.put(device.getAddress(), device);

	}

	public static boolean cancelDiscovery() {

		if (mBluetoothAdapter != null)
			return mBluetoothAdapter.cancelDiscovery();
		return false;
	}

	public static int getBtConnType() {
		return btConnType;
	}

	/**
	 * Returns the live map rather than a copy, so callers see later adds and clears.
	 */
	public static Map<String, BluetoothDevice> getDeviceMap() {
		return map;
	}

	public static int getDialogVisibleConfig() {
		return dialogVisibleConfig;
	}

	public static String getTargetDeviceType() {
		return targetDeviceType;
	}

	public static int getToastVisibleConfig() {
		return toastVisibleConfig;
	}

	public static boolean isDialogVisible() {
		return dialogVisibleConfig == 1;
	}

	public static boolean isInitWithBTScan() {
		return initWithBTScan;
	}

	public static boolean isToastVisible() {
		return toastVisibleConfig == 1;
	}

	public static void setBtConnType(int btConnType) {
		BlueToothConfig.btConnType = btConnType;
	}

	public static void setDialogVisibleConfig(int dialogVisibleConfig) {
		BlueToothConfig.dialogVisibleConfig = dialogVisibleConfig;
	}

	public static void setInitWithBTScan(boolean initWithBTScan) {
		BlueToothConfig.initWithBTScan = initWithBTScan;
	}

	public static void setTargetDeviceType(String targetDeviceType) {
		BlueToothConfig.targetDeviceType = targetDeviceType;
	}

	public static void setToastVisibleConfig(int toastVisibleConfig) {
		BlueToothConfig.toastVisibleConfig = toastVisibleConfig;
	}

	/**
	 * The map is cleared even when no scan can start (no adapter, or adapter off), in which case
	 * false is returned.
	 */
	public static boolean startDiscovery() {
		map.clear();
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
			return mBluetoothAdapter.startDiscovery();
		return false;

	}
}
