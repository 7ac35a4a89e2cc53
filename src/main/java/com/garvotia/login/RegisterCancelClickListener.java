/*
 * Cancel handler for registration: it asks the user to confirm leaving the unfinished sign-up,
 * with LoginActivity as the target.
 */
package com.garvotia.login;

import android.view.View;

class RegisterCancelClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	RegisterCancelClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAlertDialog(activity.mContext, "您尚未完成注册流程，确定取消注册吗？",
				LoginActivity.class);
	}

}
