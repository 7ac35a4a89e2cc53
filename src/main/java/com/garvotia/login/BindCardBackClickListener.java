/*
 * Back-button handler for the card-binding screen: it does not leave at once but asks the activity
 * to confirm, with LoginActivity as the target.
 */
package com.garvotia.login;

import android.view.View;

//返回按钮监听
class BindCardBackClickListener implements View.OnClickListener {

	final BindCardActivity activity;
	BindCardBackClickListener(BindCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showAlertDialog(activity.mContext,
				"您填写的内容尚未提交及保存,您确定要返回吗？", LoginActivity.class);
	}

}
