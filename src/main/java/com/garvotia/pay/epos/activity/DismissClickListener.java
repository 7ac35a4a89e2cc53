/*
 * Closes the password dialog's messageDialog on click; no other state changes here.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final BasePosInputPassWordDialog dialog;

	DismissClickListener(BasePosInputPassWordDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.messageDialog.dismiss();
	}
}
