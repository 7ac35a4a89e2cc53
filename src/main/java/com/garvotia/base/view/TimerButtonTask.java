/*
 * Each run sends message 1 to the button's handler, so the tick's view updates happen on that
 * handler's thread.
 */
package com.garvotia.base.view;

import java.util.TimerTask;

class TimerButtonTask extends TimerTask {
    final TimerButton timerButton;

    TimerButtonTask(TimerButton paramTimerButton) {
        this.timerButton = paramTimerButton;
    }

    public void run() {
        this.timerButton.handler.sendEmptyMessage(1);
    }
}
