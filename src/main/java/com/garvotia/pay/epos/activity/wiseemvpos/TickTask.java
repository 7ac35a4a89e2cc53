/*
 * Runs on the Timer's thread and only posts message 1 to the activity's handler, which does the
 * countdown on the main thread.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final EmvPosActivity activity;

    TickTask(EmvPosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.handler.sendEmptyMessage(1);
    }
}
