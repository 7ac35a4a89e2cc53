package com.newland.mtype;

public enum DeviceUsbStatus {
}
