package com.garvotia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

// a button in a list row that remembers the row's position
public class ButtonInItem extends Button {
    private int position;

    public ButtonInItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
