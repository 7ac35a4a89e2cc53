/*
 * Update button in the update prompt: a click starts the download through
 * LoginActivity.startDownload.
 */
package com.garvotia.login;

import android.view.View;

// 提示更新对话框，点击更新button事件
class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 开始下载文件
		activity.startDownload();
	}
}
