/*
 * Dismiss button of the dialog that shows a card BIN lookup error; it only closes the current
 * messageDialog.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

class SearchFailureDismissListener implements View.OnClickListener {
	SearchFailureDismissListener(AddCard_InputCardNumberActivity activity) {
		this.activity = activity;
	}

	final AddCard_InputCardNumberActivity activity;

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
