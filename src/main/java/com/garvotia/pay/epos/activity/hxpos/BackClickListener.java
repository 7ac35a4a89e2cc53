/*
 * Forwards a tap on the action-bar back button to the activity's goBack, then dismisses its
 * progress dialog.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final HXPosActivity activity;

	BackClickListener(HXPosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(v);
		activity.cancleProgressDialog();
	}
}
