/*
 * Downloads and installs a new version on the thread that runs it. It fetches the file through
 * LoginActivity.getFileFromServer, installs it and finishes the login activity. On any exception
 * it posts a failure toast to the UI thread.
 */
package com.garvotia.login;

import android.app.ProgressDialog;
import android.widget.Toast;

import java.io.File;

// 下载并安装新版本
class LoginApkDownloadRunnable implements Runnable {

	final LoginActivity activity;
	ProgressDialog progressDialog;
	String url;

	public LoginApkDownloadRunnable(LoginActivity activity, String url,
			ProgressDialog pd) {
		this.activity = activity;
		this.url = url;
		this.progressDialog = pd;
	}

	@Override
	public void run() {
		try {
			// 下载版本文件
			File file = LoginActivity.getFileFromServer(activity.updateUrl,
					progressDialog);
			activity.installApk(file);
			activity.finish();
		} catch (Exception e) {
			// 下载失败
			e.printStackTrace();
			// Toasts have to be shown on the UI thread, so the failure message is posted there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
		// This line runs after both success and failure, so the progress dialog is dismissed
		// either way.
		progressDialog.dismiss(); // 结束掉进度条对话框
	}
}
