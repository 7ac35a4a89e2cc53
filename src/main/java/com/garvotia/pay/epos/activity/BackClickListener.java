/*
 * Forwards a click to the card reader activity's goBack, passing along the clicked view.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CardreaderActivity activity;

	BackClickListener(CardreaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.goBack(v);
	}
}
