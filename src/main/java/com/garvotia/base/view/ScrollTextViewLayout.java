package com.garvotia.base.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

// shows texts one after another, each sliding in from below and out at the top
public class ScrollTextViewLayout extends LinearLayout {
    Handler mHandler = new ScrollLayoutHandler(this);
    Runnable startRunnable = new ScrollStartRunnable(this);
    Runnable reverseRunnable = new ScrollReverseRunnable(this);
    int mIndex;
    String[] texts;
    TextView textView;
    int scrollHeight;
    long duration = 1000L;

    public ScrollTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }

    void animationOpen() {
        scrollHeight = getHeight();
        mHandler.post(startRunnable);
    }

    void animationClose() {
        mHandler.removeCallbacks(startRunnable);
        mHandler.removeCallbacks(reverseRunnable);
        clearAnimation();
    }
}
