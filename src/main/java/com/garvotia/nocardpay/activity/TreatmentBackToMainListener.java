/*
 * Button handler on the pending-result screen that returns to MainActivity via
 * startActivityAndClearTradeActivity, the exit because that screen consumes back.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;

import com.garvotia.main.MainActivity;

class TreatmentBackToMainListener implements View.OnClickListener{
	final NoCardTradTreatmentActivity activity;
	TreatmentBackToMainListener(NoCardTradTreatmentActivity activity){
		this.activity = activity;
	} 
	@Override
	public void onClick(View v) {
		activity.startActivityAndClearTradeActivity(MainActivity.class);
	}
}
