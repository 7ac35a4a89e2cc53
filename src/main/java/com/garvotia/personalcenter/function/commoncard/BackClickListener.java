/*
 * Action bar back button that opens showBackMessage, the same dialog the back key opens.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	BackClickListener(AddCard_InputCardNumberActivity activity) {
		this.activity = activity;
	}

	final AddCard_InputCardNumberActivity activity;

	@Override
	public void onClick(View v) {
		activity.showBackMessage();
	}
}
