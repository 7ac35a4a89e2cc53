/*
 * Dismisses the payment dialog, resets the reader and returns the activity to home.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final PayCardActivity activity;

	ResetClickListener(PayCardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.messageDialog.dismiss();
		// reset's return value overwrites swingSuccess.
		activity.swingSuccess = activity.bluetoothPos.reset();
		activity.goToHome(activity);
	}
}
