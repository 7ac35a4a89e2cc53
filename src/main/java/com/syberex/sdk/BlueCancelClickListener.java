/*
 * Marks the scan dialog as cancelled by setting its dialogCancelClosed flag, which the connection
 * thread's scan-waiting state polls before quitting.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

class BlueCancelClickListener implements DialogInterface.OnClickListener {

	final BlueScanDlg scanDialog;

	BlueCancelClickListener(BlueScanDlg dlg) {
		scanDialog = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		scanDialog.dialogCancelClosed = true;
	}
}
