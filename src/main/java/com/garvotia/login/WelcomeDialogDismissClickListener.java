/*
 * Dialog button that only dismisses the message dialog of the ExitRegisterClickListener's
 * passWordActivity, leaving that activity open.
 */
package com.garvotia.login;

import android.view.View;

class WelcomeDialogDismissClickListener implements View.OnClickListener {
	final ExitRegisterClickListener holder;

	WelcomeDialogDismissClickListener(ExitRegisterClickListener h) {
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		holder.passWordActivity.messageDialog.dismiss();
	}

}
