/*
 * Cancel button of the developer-setting warning: it dismisses the message dialog and finishes
 * WelcomeActivity instead of continuing start-up.
 */
package com.garvotia.login;

import android.view.View;

class WelcomeExitDialogDismissListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeExitDialogDismissListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}

}
