/*
 * Callbacks for a Bluetooth scan: found devices arrive as a list through onSearchSuccess, and
 * onSearchComplete signals that the search has ended.
 */
package com.garvotia.base.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothListener {

	/**
	 * 搜索蓝牙返回
	 * @param devices
	 */
	void onSearchSuccess(List<BluetoothDevice> devices);
	
	/**
	 * 搜索结束
	 */
	void onSearchComplete();

}
