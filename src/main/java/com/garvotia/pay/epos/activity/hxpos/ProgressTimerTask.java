/*
 * Each Timer tick posts message 1 to HXPosActivity's handler, which moves the countdown onto that
 * handler's thread.
 */
package com.garvotia.pay.epos.activity.hxpos;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final HXPosActivity activity;

	ProgressTimerTask(HXPosActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}

}
