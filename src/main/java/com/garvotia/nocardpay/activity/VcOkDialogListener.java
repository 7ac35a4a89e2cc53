/*
 * Single-button handler for the order error dialog on the verification code screen. It only
 * dismisses the current messageDialog.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

/** 消息框确定监听*/
class VcOkDialogListener implements View.OnClickListener{
	final NoCardInputVCActivity activity;
	VcOkDialogListener(NoCardInputVCActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
