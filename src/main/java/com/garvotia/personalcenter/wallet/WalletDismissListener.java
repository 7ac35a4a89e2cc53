/*
 * Click listener that only dismisses the wallet activity's messageDialog and leaves the screen
 * otherwise unchanged.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class WalletDismissListener implements OnClickListener {

	final WalletActivity activity;

	WalletDismissListener(WalletActivity walletActivity) {
		this.activity = walletActivity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
