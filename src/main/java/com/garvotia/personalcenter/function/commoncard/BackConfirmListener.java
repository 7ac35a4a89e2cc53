/*
 * Confirm button of the card number screen's back dialog: it dismisses the current messageDialog,
 * then finishes the activity.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

class BackConfirmListener implements View.OnClickListener {
	BackConfirmListener(AddCard_InputCardNumberActivity activity) {
		this.activity = activity;
	}

	final AddCard_InputCardNumberActivity activity;

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
