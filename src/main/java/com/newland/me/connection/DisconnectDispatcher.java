/*
 * A Runnable that forwards a connection-close event to the listener given to
 * ConnectionManager.init, running on its own thread.
 */
package com.newland.me.connection;

import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;

class DisconnectDispatcher implements Runnable {

	final DisconnectListener listener;
	final ConnectionCloseEvent event;
	final Handler handler;

	DisconnectDispatcher(DisconnectListener listener, ConnectionCloseEvent event, Handler handler) {
		super();
		this.listener = listener;
		this.event = event;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Exceptions from the user's listener are logged, not propagated.
		try {
			listener.manager.closeListener.onEvent(event, handler);
		} catch (Exception e) {
			ConnectionManager.logger.error("failed to process disconnect event!", e);
		}
	}

}
