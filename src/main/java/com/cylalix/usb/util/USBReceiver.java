package com.cylalix.usb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Handler;

/**
 * Turns the permission answer into message 2 (granted) or 3 (denied) and a detach into message 4.
 */
class USBReceiver extends BroadcastReceiver {

    private final Handler handler;

    USBReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (USBUtil.ACTION_USB_PERMISSION.equals(action)) {
            handler.obtainMessage(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) ? 2 : 3).sendToTarget();
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            handler.obtainMessage(4).sendToTarget();
        }
    }
}
