/*
 * Forwards a click to SetICCardActivity's goBack with the clicked view.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class SetICCardBackClickListener implements View.OnClickListener {
	SetICCardBackClickListener(SetICCardActivity activity) {
		this.activity = activity;
	}

	final SetICCardActivity activity;

	public void onClick(View v) {
		activity.goBack(v);
	}
}
