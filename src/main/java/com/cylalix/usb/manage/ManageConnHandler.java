/*
 * Relays USB callbacks to one USBManage: card on and off, connect failure and detach go to the
 * manager's listener, a found device triggers a permission request through the static utils, and a
 * connect success opens the device before reporting it. Failure and detach also clear USBUtil's
 * static flags and show a toast.
 */
package com.cylalix.usb.manage;

import android.hardware.usb.UsbDevice;
import android.widget.Toast;

import com.cylalix.usb.util.USBConnHandler;
import com.cylalix.usb.util.USBUtil;

class ManageConnHandler extends USBConnHandler {

    final USBManage manager;

    ManageConnHandler(USBManage manage) {
        this.manager = manage;
    }

    @Override
    public void onCardOff() {
        manager.listener.onCardOff();
    }


    @Override
    public void onCardOn() {
        manager.listener.onCardOn();
    }

    @Override
    public void onUSBDevice_ConnectFail() {
        manager.listener.onDenied();
        // Clearing deviceConnected lets the scan thread find the device and ask for permission
        // again.
        USBUtil.deviceConnected = false;
        USBUtil.usbConnected = false;
        Toast.makeText(manager.mContext, "没有USB权限，连接失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUSBDevice_ConnectSuccess() {
        // Only a successful open tells the listener and sets usbConnected, which the card-poll
        // thread waits for.
        if (manager.connect(USBUtil.mUsbDevice)) {
            manager.listener.onOpened();
            USBUtil.usbConnected = true;
            Toast.makeText(manager.mContext, "USB连接成功", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onUSBDevice_Disconnect() {
        manager.listener.onDetached();
        USBUtil.deviceConnected = false;
        USBUtil.usbConnected = false;
        Toast.makeText(manager.mContext, "USB设备连接断开", Toast.LENGTH_LONG).show();
        manager.disConnect();

    }

    @Override
    public void onUSBDevice_Found(UsbDevice device) {
        USBManage.utils.getUsbDevicePermission(device);
    }
}
