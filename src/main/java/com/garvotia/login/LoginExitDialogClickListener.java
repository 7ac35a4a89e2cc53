/*
 * Exit button of the update dialog. It closes the dialog, calls ThreadUtil.shutDown, exits through
 * ExitApplication, clears all cached data and finishes the login activity.
 */
package com.garvotia.login;

import android.view.View;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;

// 关闭dialog并退出应用
class LoginExitDialogClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginExitDialogClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		ThreadUtil.shutDown();
		ExitApplication.getInstance().exit();
		CacheUtil.clearAll();
		activity.finish();
	}
}
