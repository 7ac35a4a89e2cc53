/*
 * Click listener that hands a confirm tap to SelectDateActivity.yes(), holding no state of its
 * own.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class ConfirmDateListener implements OnClickListener {

	final SelectDateActivity activity;

	ConfirmDateListener(SelectDateActivity selectDateActivity) {
		this.activity = selectDateActivity;
	}

	@Override
	public void onClick(View v) {
		activity.yes();
	}
}
