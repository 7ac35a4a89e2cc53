/*
 * When the dialog is cancelled, only stops discovery; the selection and the listed devices are
 * kept.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final BlueToothUtil blueToothUtil;

	DialogCancelListener(BlueToothUtil blueToothUtil) {
		this.blueToothUtil = blueToothUtil;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		BlueToothConfig.cancelDiscovery();
	}
}
