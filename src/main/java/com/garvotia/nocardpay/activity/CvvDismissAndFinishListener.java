/*
 * Confirm handler for the CVV screen's dialog: dismisses the activity's current messageDialog
 * first, then finishes the activity.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

class CvvDismissAndFinishListener implements View.OnClickListener{
	final NoCardInputCVVActivity activity;
	CvvDismissAndFinishListener(NoCardInputCVVActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
