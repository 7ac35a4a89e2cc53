package com.syberex.sdk;

import java.util.HashMap;

/**
 * Background thread that sends the pending ISO8583 request over TCP
 * and delivers the response back to the SDK.
 *
 * Sends the request stored in {@link TPos#req}.
 * On success, unpacks the response into a field map and invokes
 * {@link HXPos#Send8583Result} with it.
 * Nothing is reported when the exchange fails.
 */
class TcpRequestThread extends Thread {

	/** Back-reference to the parent TPos instance for access to req. */
	final TPos pos;

	TcpRequestThread(TPos pos) {
		super();
		this.pos = pos;
	}

	@Override
	public void run() {
		ISO8583 response = new ISO8583();
		boolean received = Tcp.tcpSendAndRecv(this.pos.req, response);
		if (received) {
			HashMap<Integer, byte[]> fields = new HashMap<>();
			response.unpack(fields);
			HXPos.getObj().Send8583Result(response);
		}
	}
}
