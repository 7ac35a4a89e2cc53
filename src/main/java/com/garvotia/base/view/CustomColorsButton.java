package com.garvotia.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.garvotia.base.tools.CacheUtil;

// a button in the app config's theme color, grey while disabled
public class CustomColorsButton extends Button {

    public CustomColorsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled();
    }

    public void enabled() {
        setEnabled(true);
        try {
            setBackgroundColor(Color.parseColor(CacheUtil.getAppConfig(getContext()).getThemeColor()));
        } catch (Exception e) {
            // 颜色码无效时保留默认背景
        }
    }

    public void disable() {
        setEnabled(false);
        setBackgroundColor(Color.LTGRAY);
    }
}
