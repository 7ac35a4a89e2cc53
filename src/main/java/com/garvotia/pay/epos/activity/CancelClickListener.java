/*
 * Dismisses PayCardActivity's messageDialog on click and does nothing else.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final PayCardActivity activity;

	CancelClickListener(PayCardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
