/*
 * Click handler that passes a tap on the trade rate screen's back button, with the tapped view, to
 * that activity's goBack.
 */
package com.garvotia.personalcenter.function.traderate;

import android.view.View;
import android.view.View.OnClickListener;

class TradeRateBackListener implements OnClickListener {
	
	final TradeRateActivity rateActivity;

	TradeRateBackListener(TradeRateActivity activity){
		this.rateActivity = activity;
	}

	@Override
	public void onClick(View v) {
		rateActivity.goBack(v);
	}

	

}
