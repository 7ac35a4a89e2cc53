/*
 * Back-button click handler for the new-card information activity: hides the soft keyboard from
 * the clicked view, then calls showBackMessage.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

class NewCardBackClickListener implements View.OnClickListener{
	final NewCardInputInformationActivity activity;
	NewCardBackClickListener(NewCardInputInformationActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		UIUtils.hideInputMethod(v);
		activity.showBackMessage();
	}
}
