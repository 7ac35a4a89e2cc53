package com.newland.mtype.event;

public interface DeviceEvent {
}
