/*
 * Click listener that forwards a back tap, with its view, to WalletActivity.goBack.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class WalletBackListener implements OnClickListener {

	final WalletActivity activity;

	WalletBackListener(WalletActivity walletActivity) {
		this.activity = walletActivity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
