package com.cylalix.usb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class USBReceiver extends BroadcastReceiver {

    USBReceiver(Handler handler) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
