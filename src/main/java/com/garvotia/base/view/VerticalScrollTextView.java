package com.garvotia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// draws texts one per line, shifted up by offset as VerticalScrollHandler scrolls them
public class VerticalScrollTextView extends TextView {
    float contentHeight;
    float offset;
    float scrollStep = 1.0F;
    float threshold;
    long frameDelay = 30L;
    long pauseDelay = 2000L;
    List<String> texts = new ArrayList<String>();
    Handler handler = new VerticalScrollHandler(this);

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        contentHeight = lineHeight * texts.size();
        for (int i = 0; i < texts.size(); i++) {
            canvas.drawText(texts.get(i), getPaddingLeft(), offset + lineHeight * (i + 1), getPaint());
        }
    }
}
