package com.newland.mtype.conn;

public interface DeviceConnParams {
}
