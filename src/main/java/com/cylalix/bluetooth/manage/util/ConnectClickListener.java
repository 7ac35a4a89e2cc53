/*
 * Handles the dialog's connect button by stopping discovery and then running the connection
 * attempt on a ConnectThread, off the UI thread.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

class ConnectClickListener implements DialogInterface.OnClickListener {

	final BlueToothUtil blueToothUtil;

	ConnectClickListener(BlueToothUtil blueToothUtil) {
		this.blueToothUtil = blueToothUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BlueToothConfig.cancelDiscovery();

		new ConnectThread(this).start();
	}
}
