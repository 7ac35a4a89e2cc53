/*
 * Close handler for the new-card screen's dialog. Like the cancel handler, it only dismisses the
 * activity's current messageDialog.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

class NewCardCloseDialogListener implements View.OnClickListener{
	final NewCardInputInformationActivity activity;
	NewCardCloseDialogListener(NewCardInputInformationActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
