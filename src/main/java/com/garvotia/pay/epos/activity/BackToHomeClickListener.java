/*
 * Home button for the password dialog: it starts MainActivity from the dialog's context, asks
 * ExitApplication to clear its trade activities, then dismisses the dialog's message box.
 */
package com.garvotia.pay.epos.activity;

import android.content.Intent;
import android.view.View;

import com.garvotia.main.MainActivity;
import com.garvotia.tools.cache.ExitApplication;

class BackToHomeClickListener implements View.OnClickListener {
	BackToHomeClickListener(BasePosInputPassWordDialog dialog) {
		this.dialog = dialog;
	}

	final BasePosInputPassWordDialog dialog;

	public void onClick(View view) {
		Intent intent = new Intent(dialog.context, MainActivity.class);
		dialog.context.startActivity(intent);
		ExitApplication.getInstance().clearTradeActivity();
		dialog.messageDialog.dismiss();
	}
}
