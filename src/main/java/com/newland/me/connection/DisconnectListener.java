/*
 * Receives close events from the driver for the connection that ConnectionManager opened. It logs
 * the cause, moves a CONNECTED manager to DISCONNCECTED and drops the device. It then passes the
 * event on to the user's listener through a DisconnectDispatcher on a new thread.
 */
package com.newland.me.connection;

import android.os.Handler;

import com.newland.me.DeviceManager.DeviceConnState;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEventListener;

class DisconnectListener implements DeviceEventListener<ConnectionCloseEvent> {

	final ConnectionManager manager;

	DisconnectListener(ConnectionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onEvent(ConnectionCloseEvent event, Handler handler) {
		this.onConnectionClosed(event, handler);

	}

	public void onConnectionClosed(ConnectionCloseEvent event, Handler handler) {
		if (event.isSuccess()) {
			ConnectionManager.logger.info("user to disconnect device!");
		} else {
			ConnectionManager.logger.error("device try to disconnect!meeting error!", event.getException());
		}
		// Only CONNECTED is changed; a close that arrives during CONNECTING or DISCONNECTING
		// leaves that state for connect or the teardown thread to resolve.
		synchronized (ConnectionManager.logger) {
			if (this.manager.connState == DeviceConnState.CONNECTED) {
				this.manager.connState = DeviceConnState.DISCONNCECTED;
				this.manager.device = null;
			}
		}

		new Thread(new DisconnectDispatcher(this, event, handler)).start();
	}

	@Override
	public Handler getUIHandler() {
		return this.manager.closeListener.getUIHandler();
	}

}
