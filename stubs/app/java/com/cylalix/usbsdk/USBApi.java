// Stands in for the USB CCID reader driver, which is not in the first commit: no USB reader is
// present, so every call answers -1 (no device).
package com.cylalix.usbsdk;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public class USBApi {
    public static long mtimeout;

    public static int powerOnIcc(byte[] atr, long timeout, UsbDevice device, UsbDeviceConnection connection) {
        return -1;
    }

    public static int powerOffIcc(byte[] atr, long timeout, UsbDevice device, UsbDeviceConnection connection) {
        return -1;
    }

    public static int transCommand(byte[] tx, int txLen, byte[] rx, long timeout, UsbDevice device,
            UsbDeviceConnection connection, boolean isAutoRes, boolean redirect) {
        return -1;
    }

    public static int queryCard(long timeout, UsbDevice device, UsbDeviceConnection connection) {
        return -1;
    }
}
