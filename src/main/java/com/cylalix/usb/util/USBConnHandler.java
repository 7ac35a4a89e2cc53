package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

/**
 * USB state messages: 1 found (obj = device), 2 permission granted, 3 permission denied,
 * 4 detached, 6 card on, 7 card off.
 */
public abstract class USBConnHandler extends Handler {

    public abstract void onCardOff();

    public abstract void onCardOn();

    public abstract void onUSBDevice_ConnectFail();

    public abstract void onUSBDevice_ConnectSuccess();

    public abstract void onUSBDevice_Disconnect();

    public abstract void onUSBDevice_Found(UsbDevice device);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                onUSBDevice_Found((UsbDevice) msg.obj);
                break;
            case 2:
                onUSBDevice_ConnectSuccess();
                break;
            case 3:
                onUSBDevice_ConnectFail();
                break;
            case 4:
                onUSBDevice_Disconnect();
                break;
            case 6:
                onCardOn();
                break;
            case 7:
                onCardOff();
                break;
        }
    }
}
