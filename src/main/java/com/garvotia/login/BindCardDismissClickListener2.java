/*
 * Behaves like BindCardDismissClickListener: a click only dismisses the activity's message dialog
 * and keeps the screen open.
 */
package com.garvotia.login;

import android.view.View;

//关闭提示框
class BindCardDismissClickListener2 implements View.OnClickListener {

	final BindCardActivity activity;
	BindCardDismissClickListener2(BindCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		
	}

}
