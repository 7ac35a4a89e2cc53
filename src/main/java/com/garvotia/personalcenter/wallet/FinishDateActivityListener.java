/*
 * Click listener that closes SelectDateActivity by calling its finish() method; it keeps no state
 * beyond that reference.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class FinishDateActivityListener implements OnClickListener {

	final SelectDateActivity activity;

	FinishDateActivityListener(SelectDateActivity selectDateActivity) {
		this.activity = selectDateActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
