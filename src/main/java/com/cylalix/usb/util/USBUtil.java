/*
 * Holds the shared USB state for a smart-card reader: the system UsbManager, the chosen device and
 * its open connection live in static fields. Each instance registers a receiver for detach and
 * permission broadcasts and starts a device-scan thread and a card-poll thread that report through
 * its handler. Each reader call checks that a device is stored and permitted, returns -1
 * otherwise, and runs USBApi under the static lock so callers never interleave with the poll
 * thread. unRegisterReceiver stops both threads through the listening flag.
 */
package com.cylalix.usb.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.cylalix.usbsdk.USBApi;

/**
 * 类名: USBUtil</br>
 * 描述: USB 各种操作，连接断开等 </br>
 */
public class USBUtil implements IUSBMsg {

    private BroadcastReceiver receiver;

    private Context context;

    /**
     * Shared by the receiver's filter and the permission PendingIntent, so the permission reply
     * reaches this receiver.
     */
    public static String ACTION_USB_PERMISSION = "com.cylalix.USB.USB_PERMISSION";

    public static Object lock = new Object();

    public static UsbManager mUsbManager;

    public static UsbDevice mUsbDevice;

    public static UsbDeviceConnection mUsbDeviceConnection;

    /**
     * Set by the connect-success path, cleared on failure, detach or a poll error; the poll thread
     * talks to the reader only while it is true.
     */
    public static volatile boolean usbConnected = false;

    /**
     * Set by the scan thread on finding a reader, cleared by the constructor and the failure and
     * detach paths; scanning pauses while it is true.
     */
    public static volatile boolean deviceConnected;

    public static int[] VID;
    public static int[] PID;

    Handler handler;

    int count = 0;

    /** Cleared by unRegisterReceiver; the scan and card-poll threads end with it. */
    volatile boolean listening = true;

    public USBUtil(Context context, Handler handler, int[] VID, int[] PID) {
        Log.d("usblistener", "start listen usb : USBUtil");
        // Static flags outlive instances, so a new instance resets deviceConnected to let its scan
        // thread search again; usbConnected is left as it was.
        deviceConnected = false;
        this.VID = VID;
        this.PID = PID;
        this.context = context;
        this.handler = handler;

        // 1.注册一个监听器，监听USB设备事件
        this.receiver = new USBReceiver(this.handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction(ACTION_USB_PERMISSION);   // 自定义权限
        context.registerReceiver(this.receiver, intentFilter);
        // Fetched before the threads start, because the scan thread reads mUsbManager on its first
        // pass.
        mUsbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        //扫描线程
        new DeviceScanThread(this).start();

        //检测卡线程
        new CardPollThread(this).start();
    }

    /**
     * 方法名：isSmartCardDevice</br> 详述：第一个接口是否为智能卡(CCID)类型 </br>
     *
     * @param usbDevice
     * @return
     */
    final boolean isSmartCardDevice(UsbDevice usbDevice) {
        boolean isSmartCardDevice = false;
        // Only the first interface decides: a reader whose CCID interface is not first is not
        // matched.
        int interfaceCount = usbDevice.getInterfaceCount();
        int interfaceClass = usbDevice.getInterface(0).getInterfaceClass();
        if (usbDevice.getInterface(0).getInterfaceClass() != UsbConstants.USB_CLASS_VENDOR_SPEC) {
            Log.d("USBUtils", "interface：" + interfaceCount + ", usb设备类型:" + interfaceClass);
        }
        if (interfaceClass == UsbConstants.USB_CLASS_CSCID) {
            isSmartCardDevice = true;
        }

        return isSmartCardDevice;
    }

    public boolean connect(UsbDevice usbDevice) {
        boolean result = false;
        try {
            Log.d("USBUtils", "连接的usb设备" + usbDevice.getDeviceName() + "vid:" + usbDevice.getVendorId() + ",pid:"
                + usbDevice.getProductId());
            // Kept in the static field every reader call uses; a null result means the open failed
            // and false is returned.
            mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);
            result = mUsbDeviceConnection != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean disConnect() {
        boolean result = false;
        try {
            // True even when nothing was open; false only if close throws.
            if (mUsbDeviceConnection != null) {
                mUsbDeviceConnection.close();
                mUsbDeviceConnection = null;
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void getUsbDevicePermission(UsbDevice device) {
        // Stored first so the connect-success path can open it from mUsbDevice.
        this.mUsbDevice = device;
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this.context, 0,
                new Intent(ACTION_USB_PERMISSION), 0);  // 请求权限/发送广播信息
        mUsbManager.requestPermission(device, mPermissionIntent);
    }

    public boolean unRegisterReceiver() {
        boolean result = false;
        try {
            // Cleared before unregistering so both threads end on their next pass even if
            // unregisterReceiver throws, e.g. on a second call; that case returns false.
            listening = false;
            this.context.unregisterReceiver(this.receiver);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int powerOnIcc(byte[] atr, long timeout) {
        int result = -1;
        // Without a stored device or its permission nothing is sent and -1 is returned.
        if (mUsbDevice != null && mUsbManager.hasPermission(mUsbDevice)) {
            synchronized (lock) {
                result = USBApi.powerOnIcc(atr, timeout, mUsbDevice, mUsbDeviceConnection);
            }
        }
        return result;
    }

    public int powerOffIcc(byte[] atr, long timeout) {
        int result = -1;
        if (mUsbDevice != null && mUsbManager.hasPermission(mUsbDevice)) {
            synchronized (lock) {
                result = USBApi.powerOffIcc(atr, timeout, mUsbDevice, mUsbDeviceConnection);
            }
        }
        return result;
    }

    public int transCommand(byte[] txBuffer, int txLength, byte[] rxBuffer, long timeout, boolean isAutoRes) {
        int result = -1;
        if (mUsbDevice != null && mUsbManager.hasPermission(mUsbDevice)) {
            synchronized (lock) {
                result = USBApi.transCommand(txBuffer, txLength, rxBuffer, timeout, mUsbDevice, mUsbDeviceConnection, isAutoRes, false);
            }
        }
        return result;
    }

    public static int checkCard() {
        int result = -1;
        if (mUsbDevice != null && mUsbManager.hasPermission(mUsbDevice)) {
            synchronized (lock) {
                result = USBApi.queryCard(2000L, mUsbDevice, mUsbDeviceConnection);
            }
        }
        return result;
    }

    /**
     * Same as transCommand but static, with isAutoRes false and the last USBApi flag true.
     */
    public static int transCommandRedirect(byte[] txBuffer, int txLength, byte[] rxBuffer, long timeout) {
        int result = -1;
        if (mUsbDevice != null && mUsbManager.hasPermission(mUsbDevice)) {
            synchronized (lock) {
                result = USBApi.transCommand(txBuffer, txLength, rxBuffer, timeout, mUsbDevice, mUsbDeviceConnection, false, true);
            }
        }
        return result;
    }
}
