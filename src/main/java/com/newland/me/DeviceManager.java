package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

import java.io.IOException;

public interface DeviceManager {

	enum DeviceConnState {
		NOT_INIT, DISCONNCECTED, CONNECTING, CONNECTED, DISCONNECTING
	}

	void init(Context context, DeviceDriver driver, DeviceConnParams connParams,
			DeviceEventListener<ConnectionCloseEvent> listener);

	void init(Context context, String fullyQualifiedDriverClassName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener);

	void connect() throws IOException, InterruptedException;

	void disconnect();

	void destroy();

	Device getDevice();

	DeviceConnState getDeviceConnState();

	int getDriverMajorVersion();

	int getDriverMinorVersion();
}
