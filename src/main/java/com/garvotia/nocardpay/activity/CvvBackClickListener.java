/*
 * Back-button click handler for the CVV input activity: hides the soft keyboard from the clicked
 * view, then calls the activity's showBackMessage.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

/** 返回按钮事件*/
class CvvBackClickListener implements View.OnClickListener{
	final NoCardInputCVVActivity activity;
	CvvBackClickListener(NoCardInputCVVActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		UIUtils.hideInputMethod(v);
		activity.showBackMessage();
	}
}
