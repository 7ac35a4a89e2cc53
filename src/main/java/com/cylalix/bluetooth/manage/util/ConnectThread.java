/*
 * Runs the connection attempt for the selected device. With nothing selected it only dismisses the
 * dialog; otherwise it calls manager.connect and either hands waiting to ConnectWaitThread or
 * posts message 3 with a failure text.
 */
package com.cylalix.bluetooth.manage.util;

class ConnectThread extends Thread {

	final ConnectClickListener connectListener;

	ConnectThread(ConnectClickListener connectListener) {
		this.connectListener = connectListener;
	}

	public void run() {
		if (connectListener.blueToothUtil.selectedDevice == null) {
			connectListener.blueToothUtil.dismissDialog(BlueToothUtil.mDialog, false);
			return;
		}

		if (BlueToothConfig.isDialogVisible())
			connectListener.blueToothUtil.handler.obtainMessage(6).sendToTarget();

		// A true result is not treated as connected yet; ConnectWaitThread still waits for
		// ACL_BT_CONN_STATE.
		if (connectListener.blueToothUtil.manager.connect(connectListener.blueToothUtil.selectedDevice)) {
			new ConnectWaitThread(this).start();
		} else {

			connectListener.blueToothUtil.handler.obtainMessage(3,
					"蓝牙设备连接失败").sendToTarget();
		}

	}

}
