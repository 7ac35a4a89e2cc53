/*
 * Click listener that first dismisses the wallet messageDialog and then calls refresh() on
 * WalletActivity.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class WalletRefreshListener implements OnClickListener {

	final WalletActivity activity;

	WalletRefreshListener(WalletActivity walletActivity) {
		this.activity = walletActivity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.refresh();
	}
}
