/*
 * Polls ACL_BT_CONN_STATE until it turns true or 8 seconds pass. It then posts message 2 after
 * dismissing the dialog, or message 3 on timeout.
 */
package com.cylalix.bluetooth.manage.util;

import android.os.SystemClock;

class ConnectWaitThread extends Thread {

	final ConnectThread connectThread;

	ConnectWaitThread(ConnectThread connectThread) {
		this.connectThread = connectThread;
	}

	public void run() {

		// elapsedRealtime is monotonic, so wall-clock changes don't shorten or stretch the wait.
		long start = SystemClock.elapsedRealtime();
		while (true) {

			long now = SystemClock.elapsedRealtime();
			// Started at 1000 ms, a check at 9001 ms gives 8001 > 8000 and times out. The timeout
			// is checked before the flag, so a late link counts as failure.
			if (now - start > 8 * 1000) {
				connectThread.connectListener.blueToothUtil.handler.obtainMessage(3, "蓝牙连接失败")
						.sendToTarget();
				break;
			}
			if (BlueToothUtil.ACL_BT_CONN_STATE) {
				connectThread.connectListener.blueToothUtil.dismissDialog(BlueToothUtil.mDialog, true);
				connectThread.connectListener.blueToothUtil.handler.obtainMessage(2,
						"蓝牙连接成功").sendToTarget();
				break;
			}

		}
	}

}
