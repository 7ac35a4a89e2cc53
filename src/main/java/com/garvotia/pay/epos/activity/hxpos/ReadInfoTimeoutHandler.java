/*
 * Takes 1000 ms off the activity's countdown for each message, whatever its what. At zero or below
 * it closes the dialog, shows the read-failure message and stops the timer.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.os.Handler;
import android.os.Message;

class ReadInfoTimeoutHandler extends Handler{
	final HXPosActivity activity;

	ReadInfoTimeoutHandler(HXPosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.time -= 1000;
		if (activity.time <= 0) {
			activity.cancleProgressDialog();
			activity.startActivityAfterShowDialog("读取设备信息失败，请重试");
			activity.cleanTimerTask();
		}
	}
}
