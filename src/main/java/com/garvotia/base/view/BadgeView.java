package com.garvotia.base.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

// a count badge over a target view; the target is wrapped in a frame that also holds the badge
public class BadgeView extends TextView {
    private int position = 2;
    private int marginH;
    private int marginV;

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(GONE);
        setPadding(8, 0, 8, 0);
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        parent.addView(frame, index, lp);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    // 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 center
    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(20);
        background.setColor(color);
        setBackgroundDrawable(background);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) {
            hide();
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = position == 5 ? Gravity.CENTER
                : (position <= 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT);
        lp.setMargins(marginH, marginV, marginH, marginV);
        setLayoutParams(lp);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
