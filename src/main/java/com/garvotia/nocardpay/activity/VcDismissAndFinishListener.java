/*
 * Confirm handler for the verification code screen's leave dialog: dismisses the current
 * messageDialog first, then finishes the activity.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

/** 消息框确定按钮监听*/
class VcDismissAndFinishListener implements View.OnClickListener{
	final NoCardInputVCActivity activity;
	VcDismissAndFinishListener(NoCardInputVCActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
