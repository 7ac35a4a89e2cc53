/*
 * Main-thread handler for a device connection result on the Bluetooth list screen. msg.obj must be
 * a String status: "0" opens SetICCardActivity with the device's POS type, and any other value
 * shows a retry toast.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

//设备连接结果处理器
class ConnectResultHandler extends Handler {
	ConnectResultHandler(BluetoothListActivity activity) {
		this.activity = activity;
	}

	final BluetoothListActivity activity;

	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		String connetStatus = (String) msg.obj;

		// Re-enabled before the status check, so both outcomes restore the button and the list.
		this.activity.clickedButton.setClickable(true);
		this.activity.deviceListView.setClickable(true);

		if (connetStatus.equals("0")) {
			this.activity.showToast("设备连接成功");
			Intent intent = new Intent(activity, SetICCardActivity.class);
			intent.putExtra("postype", activity.bluetoothPos.getPosType());
			activity.startActivity(intent);
		}
		else {
			this.activity.showToast("设备连接失败,请重试");
		}
	}
}
