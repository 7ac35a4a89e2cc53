package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;
import android.os.Handler;

public abstract class USBConnHandler extends Handler {

    public abstract void onCardOff();

    public abstract void onCardOn();

    public abstract void onUSBDevice_ConnectFail();

    public abstract void onUSBDevice_ConnectSuccess();

    public abstract void onUSBDevice_Disconnect();

    public abstract void onUSBDevice_Found(UsbDevice device);
}
