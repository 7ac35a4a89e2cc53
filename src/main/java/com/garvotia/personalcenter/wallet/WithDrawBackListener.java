/*
 * Click listener that forwards a back tap, with the clicked view, to WithDrawActivity.goBack.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class WithDrawBackListener implements OnClickListener {

	final WithDrawActivity activity;

	WithDrawBackListener(WithDrawActivity withDrawActivity) {
		this.activity = withDrawActivity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
