package com.garvotia.base.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;

// an SMS code button: disabled for 60 s while it counts down
public class TimerButton extends Button {
    String textBefore;
    String textAfter = "重新获取(";
    long time;
    Handler handler = new TimerButtonHandler(this);
    private Timer timer;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        textBefore = getText().toString();
        time = 60000L;
        setEnabled(false);
        timer = new Timer();
        timer.schedule(new TimerButtonTask(this), 0L, 1000L);
    }

    public void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void destroy() {
        resetTimer();
        handler.removeCallbacksAndMessages(null);
    }
}
