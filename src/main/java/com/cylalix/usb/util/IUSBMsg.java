package com.cylalix.usb.util;

public interface IUSBMsg {
}
