/*
 * Finish button on the registration complete screen: it goes to LoginActivity through
 * startActivityAndClearTradeActivity.
 */
package com.garvotia.login;

import android.view.View;

// 完成按钮监听
class RegisterCompleteLoginClickListener implements View.OnClickListener {

	final RegisterCompleteActivity activity;

	RegisterCompleteLoginClickListener(RegisterCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 销毁完成界面，销毁交易主界面

		activity.startActivityAndClearTradeActivity(LoginActivity.class);

	}

}
