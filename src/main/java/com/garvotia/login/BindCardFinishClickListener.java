/*
 * Cancel button for card binding: it finishes the card-binding activity, then dismisses its
 * message dialog.
 */
package com.garvotia.login;

import android.view.View;

//绑卡取消，关闭提示框
class BindCardFinishClickListener implements View.OnClickListener {

	final BindCardActivity activity;
	BindCardFinishClickListener(BindCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.messageDialog.dismiss();
	}

}
