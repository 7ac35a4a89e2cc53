// Stands in for a reader transport with no device behind it (USB, BLE and audio are not in the
// first commit): init and the other calls fail, transCommand answers -1.
package com.cylalix.comm;

import android.content.Context;

import com.cylalix.comm.inter.ICommunication;

public class NoDevice implements ICommunication<Boolean, Context, Object> {
	public Boolean init(Context context, Object... args) {
		return false;
	}

	public boolean connect(Object device) {
		return false;
	}

	public boolean disConnect() {
		return false;
	}

	public boolean cancel() {
		return false;
	}

	public int transCommand(byte[] send, int sendLen, byte[] recv, long timeOut) {
		return -1;
	}

	public Object callMethod(Object[] args) {
		return null;
	}
}
