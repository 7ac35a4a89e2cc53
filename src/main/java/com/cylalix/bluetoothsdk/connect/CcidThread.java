/*
 * Background reader that, while the shared CommThread stays connected, polls receiveResponse every
 * 10 ms and appends each non-empty reply to the static ccidCache that Protocols.getNextCCID
 * drains; any exception marks the link disconnected and ends the thread.
 */
package com.cylalix.bluetoothsdk.connect;

class CcidThread extends Thread {
	final CommThread commThread;

	CcidThread(CommThread thread) {
		super();
		commThread = thread;
		setName("CCIDThread");
	}

	@Override
	public void run() {
		while (commThread.connected) {
			try {
				byte[] buffer = new byte[2048];
				int length = commThread.receiveResponse(buffer);

				if (length > 0) {
					byte[] ccidBuff = CommThread.copyRange(buffer, 0, length);
					CommThread.ccidCache.add(ccidBuff);
				}

				try {
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				commThread.connected = false;
				return;
			}
		}
	}
}
