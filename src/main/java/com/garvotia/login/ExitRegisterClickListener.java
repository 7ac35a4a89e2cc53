/*
 * Builds a dialog asking whether to leave the unfinished registration and stores it in the
 * activity's messageDialog field; its two buttons get dismiss and finish listeners built from this
 * listener.
 */
package com.garvotia.login;

import android.view.View;

import com.garvotia.base.view.MessageDialog;

// 退出注册流程对话框
class ExitRegisterClickListener implements View.OnClickListener {
    final PassWordActivity passWordActivity;

	ExitRegisterClickListener(PassWordActivity passWordActivity) {
		this.passWordActivity = passWordActivity;
	}

	@Override
	public void onClick(View arg0) {
		// Each click creates a new dialog, replacing any earlier one held in messageDialog.
		passWordActivity.messageDialog = new MessageDialog(passWordActivity.mContext);
		passWordActivity.messageDialog.setTitle("提示");
		passWordActivity.messageDialog.setMessage("您尚未完成注册流程，确定返回吗？");
		passWordActivity.messageDialog.setLeftButton("取消",
				new WelcomeDialogDismissClickListener(ExitRegisterClickListener.this));
		passWordActivity.messageDialog.setRightButton("确定",
				new WelcomeFinishDismissClickListener(ExitRegisterClickListener.this));
	}
}
