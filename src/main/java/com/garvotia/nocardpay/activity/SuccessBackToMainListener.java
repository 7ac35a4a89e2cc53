/*
 * Button handler on the success screen that returns to MainActivity through
 * startActivityAndClearTradeActivity; it is the exit because that screen swallows back.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

import com.garvotia.main.MainActivity;

class SuccessBackToMainListener implements View.OnClickListener{
	final NoCardTradSuccessActivity activity;
	SuccessBackToMainListener(NoCardTradSuccessActivity activity){
		this.activity = activity;
	} 
	@Override
	public void onClick(View v) {
		activity.startActivityAndClearTradeActivity(MainActivity.class);
	}
}
