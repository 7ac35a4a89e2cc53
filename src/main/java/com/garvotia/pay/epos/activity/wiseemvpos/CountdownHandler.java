/*
 * Counts the activity's shared time field down by 1000 ms for each tick message. When time runs
 * out, it aborts the device-info read: it closes the dialog, releases the reader, shows a failure
 * dialog and stops the timers.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final EmvPosActivity activity;

    CountdownHandler(EmvPosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        EmvPosActivity posActivity = this.activity;
        posActivity.time = (posActivity.time - 1000);
        // A value of exactly 0 also ends the read, so a start value that is a multiple of 1000
        // times out on an exact tick.
        if (this.activity.time <= 0){
            this.activity.cancleProgressDialog();
            this.activity.releaseDevice(true);
            this.activity.startActivityAfterShowDialog("读取设备信息失败");
            this.activity.stopTimers();
        }
    }
}
