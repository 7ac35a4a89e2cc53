/*
 * Timer task that, on each run, posts an empty message with code 1 to the swipe activity's
 * handler, from the timer's own background thread.
 */
package com.garvotia.pay.epos.activity.hxpos;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final HXPosSwipeCardActivity activity;

    CountdownTask(HXPosSwipeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
