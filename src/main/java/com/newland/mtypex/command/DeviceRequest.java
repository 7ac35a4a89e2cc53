package com.newland.mtypex.command;

public interface DeviceRequest {
}
