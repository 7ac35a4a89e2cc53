/*
 * Keeps a Bluetooth link to a POS device as a polled state machine on its own thread. The state,
 * socket, streams and run flag live on the shared BlueConn object, and the target device is in the
 * static BlueConn.device. State 0 enables the adapter, and state 10 waits for it, then goes to 30
 * for a bonded device or to 40 to scan. States 40 and 50 wait until a device is chosen or the scan
 * dialog is cancelled, 30 creates an RFCOMM socket, 35 connects, and 60 reads bytes and passes
 * them to parseStream. Results reach the UI as mHandler messages, and the loop runs only while
 * mainThreadRun is 1.
 */
package com.syberex.sdk;

import android.bluetooth.BluetoothAdapter;

import java.io.IOException;

class BlueConnThread extends Thread {

	final BlueConn blueConn;

	BlueConnThread(BlueConn blueConn0) {
		this.blueConn = blueConn0;
	}

	@Override
	public void run() {
		blueConn.state = 0;
		blueConn.outputStream = null;
		// Starting point for the 15 s adapter-on timeout in state 10; it is reset whenever state 0
		// calls enable().
		long startTime = System.currentTimeMillis();
		byte[] buffer = new byte[1024];
		HXPos.logcat("bluetooth main thread running");
		blueConn.mainThreadRun = 1;
		// Set to 1 once a device has been chosen from a scan; from then on, a return to state 0
		// keeps BlueConn.device instead of clearing it.
		int devicefound = 0;
		// Counts connect failures and read failures together for the life of the thread and is
		// never reset, so earlier failures count toward both limits.
		int errorcount = 0;
		
		
		while (blueConn.mainThreadRun == 1) {

			
			switch (blueConn.state) {
			case 0:
				if (!blueConn.adapter.isEnabled()) {
					HXPos.logcat("open blueTooth");
					blueConn.adapter.enable();
					startTime = System.currentTimeMillis();
				}
				blueConn.devicesByName.clear();
				if (devicefound == 0)
					BlueConn.device = null;
				blueConn.state = 10;
				break;


			case 10:
					// Polls until STATE_ON. After 15 * 1000 ms the thread quits with mainThreadRun
					// 0 and sends no handler message.
					if (blueConn.adapter.getState() != BluetoothAdapter.STATE_ON) {
						if (System.currentTimeMillis() - startTime > 15 * 1000) {
							HXPos.logcat("wait blue open timeout");
							blueConn.mainThreadRun = 0;
							return;
						}

					} else {
						HXPos.logcat("blue opened");
						if (blueConn.findBondedPos()) {
							blueConn.state = 30;
						} else {
							blueConn.state = 40;
							BlueConn.device = null;
						}
					}
					break;

			case 30:
				try {
					// Closes the previous socket first; state 60 comes back here to reconnect
					// after a read failure.
					if (blueConn.socket != null)
					{
						blueConn.socket.close();
					}
					
					if (BlueConn.device != null){
						blueConn.socket = BlueConn.device.createRfcommSocketToServiceRecord(BlueConn.sppUuid);
						blueConn.state = 35; 
					}
					else{ 
						blueConn.state = 0; 
					}
					
					
				} catch (IOException e) {
					System.out.println("create bluetooth socket failed,quit blue thread" + e.getMessage());
					blueConn.mainThreadRun = 0;
					return;
				}
				break;

			case 35:
				HXPos.logcat("start connecting bluetooth pos..");
				try {
					// connect() blocks. After it succeeds, both streams must open; otherwise the
					// socket is closed, CONNECT_FAILED is sent and the thread ends with
					// mainThreadRun 2.
					blueConn.socket.connect();

					try {
						blueConn.inputStream = blueConn.socket.getInputStream();
					} catch (IOException e) {
						HXPos.logcat("sockets not created " + e.getMessage());
						blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_CONNECT_FAILED).sendToTarget();
						try {
							blueConn.socket.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						blueConn.mainThreadRun = 2;
						return;
					}

					try {
						blueConn.outputStream = blueConn.socket.getOutputStream();
					} catch (IOException e) {
						HXPos.logcat("sockets not created " + e.getMessage());
						blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_CONNECT_FAILED).sendToTarget();
						try {
							blueConn.socket.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						blueConn.mainThreadRun = 2;
						return;
					}

					
					// Switches to read mode. unusedLong holds the time of the last activity and is
					// refreshed on every non-empty read.
					blueConn.state = 60;
					blueConn.unusedLong = System.currentTimeMillis();
					HXPos.logcat("connect ok");				

					
					HXPos.setCommMode(HXPos.COMM_BLUE);
					
					
					
					blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_CONNECTED).sendToTarget();
					HXPos.getObj().SendTestBlueToothAliveAck();
					
				} catch (IOException e) {
					HXPos.logcat("connect bonded pos failed,err:" + e.getMessage());

					if (!blueConn.adapter.isEnabled()) {
						HXPos.logcat("蓝牙关闭,退出");
						blueConn.mainThreadRun = 2;
						blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_DISCONNECTED).sendToTarget();
						return;
					} else {
						errorcount++;
						// Once errorcount passes 1, MESSAGE_CONNECT_FAILED is sent and mainThreadRun becomes 9,
						// so the loop ends after this pass even though state is reset.
						if (errorcount > 1) {
							HXPos.logcat("重连" + errorcount + "次失败，放弃退出线程 ");
							blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_CONNECT_FAILED).sendToTarget();
							blueConn.mainThreadRun = 9;
						}
						if (devicefound == 0)
							BlueConn.device = null;

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						blueConn.devicesByName.clear();

						blueConn.state = 0;
						break;
					}

				}
				break;

			case 40:
				if (!blueConn.adapter.isEnabled()) {
					blueConn.state = 0;
					break;
				}
				blueConn.adapter.cancelDiscovery();
				blueConn.adapter.startDiscovery();
				blueConn.devicesByName.clear();
				blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_OPEN_SCAN_DLG).sendToTarget();
				BlueConn.device = null;
				HXPos.logcat("finding pos...");

				blueConn.state = 50;
				break;

			case 50:
				// BlueConn.device is filled in from outside this thread while discovery runs. If a
				// cancel is seen in the same pass, the cancel still wins, because the check below
				// returns.
				if (BlueConn.device != null) {
					blueConn.adapter.cancelDiscovery();
					HXPos.logcat("select device");
					blueConn.devicesByName.clear();
					blueConn.state = 30;
					devicefound = 1;
				}

				if (BlueScanDlg.getObj().dialogCancelClosed) {
					blueConn.adapter.cancelDiscovery();
					blueConn.devicesByName.clear();
					blueConn.mainThreadRun = 0;
					BlueConn.sessionFlag = 0; 
					return;
				}
				break;

			case 60:
				try {
					// Blocking read of up to 1024 bytes into the reused buffer; only a count above
					// 0 is passed on.
					int count = blueConn.inputStream.read(buffer);
					if (count > 0) {
						blueConn.unusedLong = System.currentTimeMillis();
						blueConn.parseStream(buffer, count);
					}
				} catch (Exception e) {

					HXPos.logcat("disconnected: " + e.getMessage());

					// While the adapter is still on, each read failure sends DISCONNECTED, waits 1
					// s and reconnects through state 30. Once errorcount reaches 4, mainThreadRun
					// becomes 9 and the loop ends after this pass.
					if (!blueConn.adapter.isEnabled()) {
						HXPos.logcat("蓝牙关闭,退出");
						blueConn.mainThreadRun = 2;
						blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_DISCONNECTED).sendToTarget();
						return;
					} else {
						errorcount++;
						if (errorcount > 3) {
							HXPos.logcat("重连" + errorcount + "次失败，放弃退出线程 ");

							blueConn.mainThreadRun = 9;
						}

						blueConn.mHandler.obtainMessage(BlueConn.MESSAGE_DISCONNECTED).sendToTarget();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						blueConn.state = 30;

						break;
					}
				}
				break;

			default:
				break;

			}

			// Every state except 60 sleeps 10 ms; in state 60 the blocking read sets the pace.
			if (blueConn.state != 60) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only when the loop condition fails; the early returns above set mainThreadRun to
		// 0 or 2 themselves.
		blueConn.mainThreadRun = 2;
		HXPos.logcat("blue main thread quit");

	}
}
