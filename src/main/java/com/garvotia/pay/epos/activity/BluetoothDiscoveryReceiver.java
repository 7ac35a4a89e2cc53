/*
 * Keeps BluetoothListActivity's foundDevices list in step with Bluetooth broadcasts. A bond-state
 * change removes a device, and a found event adds a named device with an accepted prefix that is
 * not already listed. The discovery-finished event resets the search button. The list and adapter
 * belong to the activity; this receiver only edits them and redraws.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvotia.tools.encrypt.StringUtil;

class BluetoothDiscoveryReceiver extends BroadcastReceiver {
	BluetoothDiscoveryReceiver(BluetoothListActivity activity) {
		this.activity = activity;
	}

	final BluetoothListActivity activity;

	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		intent.getExtras();
		// This is a suffix match, so any action ending this way drops the device. A later found
		// event can add it back.
		if (action.endsWith(".BOND_STATE_CHANGED")) {
			BluetoothDevice btDevice = (BluetoothDevice) intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			this.activity.foundDevices.remove(btDevice);
		}

		// 搜索完成
		if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			this.activity.searchButton.hideProgressBar();
			this.activity.searchButton.setSearchText("搜索完成");
		}

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (!this.activity.foundDevices.contains(device)) {
				if (!StringUtil.isBlank(device.getName())) {
					if (device.getName().startsWith("C-ME")||device.getName().startsWith("L-ME15")) {
						this.activity.foundDevices.add(device);
					}
				}
			}
		}
		// Runs for every broadcast, whichever branch matched.
		this.activity.bluetoothDeviceAdapter.notifyDataSetChanged();
	}
}
