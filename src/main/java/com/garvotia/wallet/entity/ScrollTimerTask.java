package com.garvotia.wallet.entity;

import android.os.Handler;

import java.util.TimerTask;

/** 松手后每次触发一次回弹 */
class ScrollTimerTask extends TimerTask {
    final Handler handler;

    ScrollTimerTask(PickerView view, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
