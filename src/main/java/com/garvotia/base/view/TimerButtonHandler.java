/*
 * Runs one countdown tick per message: shows textAfter, the remaining whole seconds and a closing
 * parenthesis, then takes off one second. At time 3000 it shows textAfter + "3)" and keeps 2000;
 * at zero or below the button is re-enabled, shows textBefore again and resetTimer is called.
 */
package com.garvotia.base.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 自定义定时器按钮的倒计时处理
 */
@SuppressLint("HandlerLeak")
class TimerButtonHandler extends Handler {
    final TimerButton timerButton;

    TimerButtonHandler(TimerButton paramTimerButton) {
        this.timerButton = paramTimerButton;
    }

    public void handleMessage(Message paramMessage) {
        this.timerButton.setText(this.timerButton.textAfter + this.timerButton.time / 1000L + ")");
        this.timerButton.time = this.timerButton.time - 1000L;
        if (this.timerButton.time <= 0L) {
            this.timerButton.setEnabled(true);
            this.timerButton.setText(this.timerButton.textBefore);
            this.timerButton.resetTimer();
        }
    }
}
