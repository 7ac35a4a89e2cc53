/*
 * Moves from the verification dialog to the picture screen: it closes the message dialog, then
 * starts TakePictureActivity with the activity's trade request and title as extras.
 */
package com.garvotia.pay.epos.activity;

import android.content.Intent;
import android.view.View;

class OpenTakePictureClickListener implements View.OnClickListener {
	TradeVerifivtionActivity activity;

	OpenTakePictureClickListener(TradeVerifivtionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the new screen opens, so it does not stay showing behind
		// it.
		activity .messageDialog.dismiss();
		Intent intent = new Intent(activity.mContext, TakePictureActivity.class);
		intent.putExtra("tradeReq", activity.tradeReq);
		intent.putExtra("title", activity.title);
		activity.startActivity(intent);

	}
}
