/*
 * Dialog button that finishes the passWordActivity held by ExitRegisterClickListener, then
 * dismisses that activity's message dialog.
 */
package com.garvotia.login;

import android.view.View;

class WelcomeFinishDismissClickListener implements View.OnClickListener {
	final ExitRegisterClickListener holder;

	WelcomeFinishDismissClickListener(ExitRegisterClickListener h) {
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		holder.passWordActivity.finish();
		holder.passWordActivity.messageDialog.dismiss();
	}

}
