/*
 * Slides the tab cursor image under the selected page whenever the receivables pager changes page.
 * The constructor fixes pixel positions for pages 1 and 2 from the fragment's offset and
 * cursorWidth, so it must be built after initCursorPos has set those. On each selection the start
 * position comes from the fragment's currentPage and the end position from the new page. The new
 * page is then recorded as currentPage.
 */
package com.garvotia.main.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

/** viewpager 监听事件 */
class CursorPageChangeListener implements ViewPager.OnPageChangeListener {
	final ReceivablesFragment fragment;
	CursorPageChangeListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
		// Example: offset 150 and cursorWidth 60 put page 1 at 150 * 2 + 60 = 360 pixels and page
		// 2 at 720.
		page1Offset =  fragment.offset * 2 + fragment.cursorWidth;
		page2Offset = page1Offset * 2;
	}
	int page1Offset;
	int page2Offset;
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			if (fragment.currentPage == 1) {
				fragment.cursorAnimation = new TranslateAnimation(page1Offset, 0, 0, 0);
			} else if (fragment.currentPage == 2) {
				fragment.cursorAnimation = new TranslateAnimation(page2Offset,0, 0, 0);
			}
			
			break;
		case 1:
			if (fragment.currentPage == 0) {
				fragment.cursorAnimation = new TranslateAnimation(fragment.offset, page1Offset, 0, 0);
			} else if (fragment.currentPage == 2) {
				fragment.cursorAnimation = new TranslateAnimation(page2Offset, page1Offset, 0, 0);
			}
			
			break;
		case 2:
			if (fragment.currentPage == 0) {
				fragment.cursorAnimation = new TranslateAnimation(fragment.offset, page2Offset, 0, 0);
			} else if (fragment.currentPage == 1) {
				fragment.cursorAnimation = new TranslateAnimation(page1Offset, page2Offset, 0, 0);
			}
			
			break;
		}
		// Recorded before the animation starts so the next selection animates from this page.
		fragment.currentPage = arg0;
		fragment.cursorAnimation.setFillAfter(true);
		fragment.cursorAnimation.setDuration(300);
		fragment.cursorImage.startAnimation(fragment.cursorAnimation);
	}

}
