/*
 * Closes the list activity's bluetoothPos connection if one exists, then goes back with the
 * clicked view.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class CloseSppClickListener implements View.OnClickListener {

	final BluetoothListActivity activity;

	CloseSppClickListener(BluetoothListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (this.activity.bluetoothPos != null) {
			this.activity.bluetoothPos.CloseSpp();
		}
		this.activity.goBack(view);
	}
}
