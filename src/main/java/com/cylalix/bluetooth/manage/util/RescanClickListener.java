/*
 * Rescan button: clears the selection, disconnects, stops the scan, hides the dialog, empties the
 * list and starts a fresh discovery.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

import com.cylalix.bluetoothsdk.BlueToothApi;

class RescanClickListener implements DialogInterface.OnClickListener {

	final BlueToothUtil blueToothUtil;

	RescanClickListener(BlueToothUtil blueToothUtil) {
		this.blueToothUtil = blueToothUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		blueToothUtil.selectedDevice = null;
		BlueToothApi.disconnectDevice();

		BlueToothConfig.cancelDiscovery();
		blueToothUtil.dismissDialog(BlueToothUtil.mDialog, false);
		// Clearing is needed because notifyDataChange only appends or updates rows, never removes
		// them.
		BlueToothUtil.items.clear();
		BlueToothUtil.adapter.notifyDataSetChanged();
		BlueToothConfig.startDiscovery();

	}
}
