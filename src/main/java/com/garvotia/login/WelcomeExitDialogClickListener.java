/*
 * OK button of the welcome screen's update-info failure dialog: it closes the dialog and finishes
 * WelcomeActivity, which ends the start-up flow.
 */
package com.garvotia.login;

import android.content.DialogInterface;

//退出确定点击事件
class WelcomeExitDialogClickListener implements  DialogInterface.OnClickListener {
	final WelcomeActivity activity;
	WelcomeExitDialogClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	//退出应用
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
