/*
 * Handles a card swipe result. For what 0, it copies the reader's swipe result into tradeReq and
 * starts PIN entry; otherwise it reports a failed swipe.
 */
package com.garvotia.pay.epos.activity;

import android.os.Handler;

class SwipeResultHandler extends Handler {
	SwipeResultHandler(PayCardActivity activity) {
		this.activity = activity;
	}

	final PayCardActivity activity;

	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			this.activity.tradeReq.setPmSwipResult(activity.bluetoothPos
					.getPmSwipResult());

			// Reader type "ME15" uses intentPassWord; every other type uses
			// startPasswordInputThread.
			if (this.activity.bluetoothPos.getPosTypeNo().equals("ME15")) {
				activity.intentPassWord();
			} else {
				activity.startPasswordInputThread();
			}

		} else {
			activity.onSwingCardFailed();
		}
	};
}
