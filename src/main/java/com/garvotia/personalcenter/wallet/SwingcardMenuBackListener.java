/*
 * Click listener that forwards a back tap, along with the clicked view, to
 * SwingcardMenuActivity.goBack.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class SwingcardMenuBackListener implements OnClickListener {

	final SwingcardMenuActivity activity;

	SwingcardMenuBackListener(SwingcardMenuActivity swingcardMenuActivity) {
		this.activity = swingcardMenuActivity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
