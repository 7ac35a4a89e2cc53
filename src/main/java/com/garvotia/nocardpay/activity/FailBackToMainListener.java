/*
 * Button handler on the failure screen that returns to MainActivity through
 * startActivityAndClearTradeActivity; it is the way out because that screen swallows the back key.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

import com.garvotia.main.MainActivity;

class FailBackToMainListener implements View.OnClickListener{
	final NoCardTradFailActivity activity;
	FailBackToMainListener(NoCardTradFailActivity activity){
		this.activity = activity;
	} 
	@Override
	public void onClick(View v) {
		activity.startActivityAndClearTradeActivity(MainActivity.class);
	}
}
