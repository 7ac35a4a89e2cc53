package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Keeps BlueToothUtil.ACL_BT_CONN_STATE in step with the ACL broadcasts and reports found devices
 * (message 1) and ACL disconnects (message 4) to the handler.
 */
class BlueToothReceiver extends BroadcastReceiver {

	private final Handler handler;

	BlueToothReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			handler.obtainMessage(1, intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).sendToTarget();
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			BlueToothUtil.ACL_BT_CONN_STATE = true;
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BlueToothUtil.ACL_BT_CONN_STATE = false;
			handler.obtainMessage(4).sendToTarget();
		}
	}
}
