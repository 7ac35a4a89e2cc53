/*
 * Dismiss button of the unsupported card type dialog; it only closes the current messageDialog so
 * another card can be entered.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

class UnsupportedCardDismissListener implements View.OnClickListener {
	UnsupportedCardDismissListener(AddCard_InputCardNumberActivity activity) {
		this.activity = activity;
	}

	final AddCard_InputCardNumberActivity activity;

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
