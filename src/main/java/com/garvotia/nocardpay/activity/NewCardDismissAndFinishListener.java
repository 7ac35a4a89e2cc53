/*
 * Confirm handler for the new-card screen's dialog: dismisses the current messageDialog, then
 * finishes the activity.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

class NewCardDismissAndFinishListener implements View.OnClickListener{
	final NewCardInputInformationActivity activity;
	NewCardDismissAndFinishListener(NewCardInputInformationActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
