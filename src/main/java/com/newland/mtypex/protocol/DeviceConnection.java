package com.newland.mtypex.protocol;

import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;

public abstract class DeviceConnection {

	static final DeviceLogger LOGGER = DeviceLoggerFactory.getLogger(DeviceConnection.class);
}
