/*
 * A ViewPager whose swiping stays off until setScanScroll(true) is called. While the flag is
 * false, both touch hooks return false, so the pager neither intercepts nor consumes touches and
 * pages change only through setCurrentItem.
 */
package com.garvotia.main.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	/**
	 * Starts false, so a newly built pager ignores swipes until setScanScroll turns them on.
	 */
	private boolean scanScrollEnabled = false;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.scanScrollEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.scanScrollEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	public void setScanScroll(boolean attr){
		this.scanScrollEnabled = attr;
	}
}
