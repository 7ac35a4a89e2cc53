/*
 * Counts down the MI1210 binding screen's time field by 1000 per message. At zero or below, it
 * closes the progress dialog, shows a one-button failure dialog and cancels the timers.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.view.MessageDialog;

class TimeoutHandler extends Handler {
	final BindEquipmentMI1210PosActivity activity;

	TimeoutHandler(BindEquipmentMI1210PosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.time -= 1000;
		if (activity.time <= 0) {
			activity.cancleProgressDialog();
			activity.messageDialog = new MessageDialog(activity.mContext);
			activity.messageDialog.setMessage("设备读取失败,请稍后再试!");
			activity.messageDialog.setHideLeftButton();
			activity.messageDialog.setRightButton("确定", new DismissDialogListener(
					TimeoutHandler.this));
			activity.cancelTimers();
		}
	}

}
