/*
 * Click handler that asks, through the activity's alert dialog, whether to give up collecting the
 * payment and return to the home page.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.view.View;

class DiscardReceiptListener implements View.OnClickListener{

	private final SignatureActivity activity;
	
	DiscardReceiptListener(SignatureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showAlertDialog(activity, "是否放弃收款，返回首页");
	}

}
