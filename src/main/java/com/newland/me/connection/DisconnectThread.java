/*
 * Destroys the manager's device when the state is DISCONNECTING, then sets the state to
 * DISCONNCECTED whether or not the destroy ran or succeeded.
 */
package com.newland.me.connection;

import com.newland.me.DeviceManager.DeviceConnState;

class DisconnectThread extends Thread {
	final ConnectionManager manager;

	DisconnectThread(ConnectionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			synchronized (ConnectionManager.logger) {
				if (manager.connState == DeviceConnState.DISCONNECTING && manager.device != null) {
					manager.device.destroy();
					manager.device = null;
				}
			}
		} catch (Exception e) {
			ConnectionManager.logger.error("failed to disconnect!", e);
		} finally {
			// Because this runs in finally, even a failed destroy leaves the manager able to
			// reconnect.
			manager.connState = DeviceConnState.DISCONNCECTED;
		}
	}
}
