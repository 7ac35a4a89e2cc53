/*
 * Cancel button of the card number screen's back dialog: it only dismisses the activity's current
 * messageDialog.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

class BackCancelListener implements View.OnClickListener {
	BackCancelListener(AddCard_InputCardNumberActivity activity) {
		this.activity = activity;
	}

	final AddCard_InputCardNumberActivity activity;

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
