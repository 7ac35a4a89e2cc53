package com.garvotia.wallet.entity;

import android.os.Handler;
import android.os.Message;

/** 把 scrollOffset 以 SPEED 拉回 0，归位后停止计时并回调选中项 */
class ScrollHandler extends Handler {
    final PickerView view;

    ScrollHandler(PickerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(view.scrollOffset) < PickerView.SPEED) {
            view.scrollOffset = 0;
            if (view.scrollTask != null) {
                view.scrollTask.cancel();
                view.scrollTask = null;
                view.notifySelect();
            }
        } else {
            view.scrollOffset -= Math.signum(view.scrollOffset) * PickerView.SPEED;
        }
        view.invalidate();
    }
}
