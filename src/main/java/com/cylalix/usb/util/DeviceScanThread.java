/*
 * Background loop that, every 3 seconds while its USBUtil is listening and no device is marked
 * found, enumerates attached USB devices and posts message 1 with each one whose first interface
 * is of the smart-card class.
 */
package com.cylalix.usb.util;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

class DeviceScanThread extends Thread {
    final USBUtil usbUtil;

    DeviceScanThread(USBUtil util) {
        usbUtil = util;
    }

    public void run() {
        super.run();
        while (usbUtil.listening) {
            try {
                if (!usbUtil.deviceConnected) {
                    HashMap<String, UsbDevice> map = USBUtil.mUsbManager.getDeviceList();
                    Collection<UsbDevice> devices = map.values();
                    for (UsbDevice device : devices) {
                        if (device.getInterface(0).getInterfaceClass() != UsbConstants.USB_CLASS_VENDOR_SPEC) {
                            Log.d("USBUtils", "枚举的设备:" + device);
                        }
                        if (usbUtil.isSmartCardDevice(device)) {
                            // Marking the device found before posting stops later scans from
                            // posting it again while permission is pending; the loop still goes
                            // on, so two matching devices each post a message.
                            usbUtil.deviceConnected = true;
                            usbUtil.handler.obtainMessage(1, device).sendToTarget();
                        }
                    }
                }

                // The sleep sits inside the try, so after an exception the next scan starts at
                // once.
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
