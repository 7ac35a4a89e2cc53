/*
 * Makes a click on the picture screen open the activity's alert dialog, asking whether to give up
 * the payment and go back home.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

class DiscardReceiptClickListener implements View.OnClickListener {
	TakePictureActivity activity;

	DiscardReceiptClickListener(TakePictureActivity activity) {
		this.activity =activity;
	}
	@Override
	public void onClick(View v) {
		activity.showAlertDialog(activity, "是否放弃收款，返回首页");
	}
}
