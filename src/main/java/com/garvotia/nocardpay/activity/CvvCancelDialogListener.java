/*
 * Cancel handler for the CVV screen's dialog: dismisses whatever dialog the activity currently
 * holds in messageDialog and leaves the screen open.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

/** 返回按钮弹出框取消按钮监听*/
class CvvCancelDialogListener implements View.OnClickListener{
	final NoCardInputCVVActivity activity;
	CvvCancelDialogListener(NoCardInputCVVActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
