/*
 * Click handler for the card-swipe cancel dialog. It sets the activity's failure message to the
 * empty string, disconnects Bluetooth and then dismisses the dialog.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.view.View;

class DisconnectBluetoothListener implements View.OnClickListener{

	private final SwingCardActivity activity;
	
	DisconnectBluetoothListener(SwingCardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.failureMessage = "";
		activity.disconnectBlueTooh(); 
		activity.cancelDialog.dismiss();
	}

}
