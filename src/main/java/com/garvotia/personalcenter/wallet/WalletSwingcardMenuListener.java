/*
 * Click listener on the wallet screen that opens SwingcardMenuActivity with a plain Intent that
 * carries no extras.
 */
package com.garvotia.personalcenter.wallet;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class WalletSwingcardMenuListener implements OnClickListener {

	final WalletActivity activity;

	WalletSwingcardMenuListener(WalletActivity walletActivity) {
		this.activity = walletActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SwingcardMenuActivity.class);
		activity.startActivity(intent);
	}
}
