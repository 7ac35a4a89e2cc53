package com.garvotia.wallet.entity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * NumberPicker adds its inner text views through addView. Every overload is overridden so that
 * each added view gets styled.
 */
public class CustomNumberPicker extends NumberPicker {
	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		updateView(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		updateView(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		updateView(child);
	}

	/**
	 * update text size and color of the NumberPicker's text views
	 * 
	 * @param view the added child view
	 */
	public void updateView(View view) {
		// Size 16 is in sp. Children that are not text views are left alone.
		if (view instanceof TextView) {
			((TextView) view).setTextSize(16);
			((TextView) view).setTextColor(Color.BLACK);

		}
		
	}
}
