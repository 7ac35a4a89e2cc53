/*
 * Each message takes 1000 off the swipe activity's remaining time. Once the time reaches zero or
 * below, it shows an IC card read timeout dialog and cancels the timer task.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.os.Handler;
import android.os.Message;

class SwipeTimeoutHandler extends Handler {

    final HXPosSwipeCardActivity activity;

    SwipeTimeoutHandler(HXPosSwipeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 接受消息,处理消息,此Handler会与当前主线程一块运行
        activity.time -= 1000;
        // Example: a time of 3000 reaches 0 on the third message. The comparison is <= rather than
        // ==, so a value that is not a multiple of 1000 still ends the countdown.
        if (activity.time <= 0) {
            activity.startActivityAfterShowDialog("IC卡读取超时,请重新操作");
            activity.cleanTimerTask();
        }
    }
}
