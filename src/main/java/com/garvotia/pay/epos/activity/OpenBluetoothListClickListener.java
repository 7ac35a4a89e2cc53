/*
 * Opens BluetoothListActivity for a result with request code 0, then stops this activity's own
 * scan.
 */
package com.garvotia.pay.epos.activity;

import android.content.Intent;
import android.view.View;

class OpenBluetoothListClickListener implements View.OnClickListener {
	final CardreaderActivity activity;

	OpenBluetoothListClickListener(CardreaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, BluetoothListActivity.class);
		activity.startActivityForResult(intent, 0);
		// searchDevices must still be registered here; otherwise unregisterReceiver throws
		// IllegalArgumentException.
		activity.unregisterReceiver(activity.searchDevices);
		activity.bluetoothAdapter.cancelDiscovery();
	}
}
