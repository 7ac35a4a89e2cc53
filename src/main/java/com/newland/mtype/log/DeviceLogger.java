package com.newland.mtype.log;

public interface DeviceLogger {

	void debug(String msg);

	void info(String msg);

	void info(String msg, Throwable t);

	void error(String msg, Throwable t);
}
