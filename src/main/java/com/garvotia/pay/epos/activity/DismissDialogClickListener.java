/*
 * Closes the trade verification screen's message dialog; that dialog must already exist when the
 * click arrives.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	TradeVerifivtionActivity activity;

	DismissDialogClickListener(TradeVerifivtionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
