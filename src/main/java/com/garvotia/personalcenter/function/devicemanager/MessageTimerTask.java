/*
 * Timer task that posts an empty message with what 1 to the bind activity's handler each time it
 * runs.
 */
package com.garvotia.personalcenter.function.devicemanager;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
	
	final BindEquipmentMI1210PosActivity bindActivity;
	
	MessageTimerTask(BindEquipmentMI1210PosActivity activity){
		this.bindActivity = activity;
	}

	@Override
	public void run() {
		bindActivity.handler.sendEmptyMessage(1);
	}

}
