// Stands in for the ME30/ME15 driver that ConnectionManager loads by name (NewlandBluetoothPos.ConectSpp):
// the reader in range, connected at once. The device it hands out is ME3xDevice.
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

public class ME3xDriver implements DeviceDriver {

	@Override
	public Device connect(Context context, DeviceConnParams params, DeviceEventListener<ConnectionCloseEvent> closeListener) {
		return new ME3xDevice(closeListener);
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}
}
