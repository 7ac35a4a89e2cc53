package com.newland.me;

import com.newland.me.connection.ConnectionManager;

public class ConnUtils {

	public static DeviceManager getDeviceManager() {
		return ConnectionManager.getInstance();
	}
}
