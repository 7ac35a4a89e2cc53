/*
 * Background reader that, while the shared CommThread is connected, reads raw bytes with
 * receiveBytes, appends a copy to the static receiveQueue under its lock and wakes waiting
 * consumers, then pauses commDelay ms.
 */
package com.cylalix.bluetoothsdk.connect;

class ReceiveThread extends Thread {
	final CommThread commThread;

	ReceiveThread(CommThread thread) {
		super();
		commThread = thread;
		setName("receiveThread");
	}

	@Override
	public void run() {
		while (commThread.connected) {
			try {
				byte[] buffer = new byte[2048];
				final int length = commThread.receiveBytes(buffer);

				synchronized (CommThread.receiveQueue) {
					CommThread.receiveQueue.add(CommThread.copyRange(
							buffer, 0, length));
					CommThread.receiveQueue.notifyAll();
				}

				try {
					sleep(CommThread.commDelay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Setting connected to false ends the loop at its next check.
				commThread.connected = false;
			}
		}
	}
}
