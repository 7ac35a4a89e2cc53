/*
 * Cancel handler for the verification code screen's leave dialog: dismisses the current
 * messageDialog and keeps the screen.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

/** 消息框取消按钮监听*/
class VcCancelDialogListener implements View.OnClickListener{
	final NoCardInputVCActivity activity;
	VcCancelDialogListener(NoCardInputVCActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
