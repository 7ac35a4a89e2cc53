/*
 * Keeps the slideshow's index and dot indicators in step with the pager and wraps the pager at its
 * ends. A selected page becomes currentIndex, which the auto-advance task builds on, and every dot
 * is repainted. When scrolling goes idle on the first or last page and the flag is clear, the
 * pager jumps to the opposite end.
 */
package com.garvotia.base.view;

import com.garvotia.R;
import android.support.v4.view.ViewPager;
import android.view.View;

class SlideShowPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlideShowView slideShow;
    /**
     * Set by state 2 (settling) and cleared by state 1 (dragging); only the idle case reads it.
     */
    boolean userDragging = false;

    SlideShowPageChangeListener(SlideShowView paramSlideShowView) {
        this.slideShow = paramSlideShowView;
    }

    public void onPageScrollStateChanged(int paramInt) {
        switch (paramInt) {
        case 0:
            // When idle at either end, wrap around to the other end
            if ((this.slideShow.viewPager.getCurrentItem() == -1 + this.slideShow.viewPager
                    .getAdapter().getCount()) && (!this.userDragging)) {
                // With five pages, idling on page 4 jumps to 0, and idling on page 0 jumps to 4.
                this.slideShow.viewPager.setCurrentItem(0);
            } else if ((this.slideShow.viewPager.getCurrentItem() == 0)
                    && (!this.userDragging)) {
                this.slideShow.viewPager.setCurrentItem(this.slideShow.viewPager
                        .getAdapter().getCount() - 1);
            }
            break;
        case 1:
            this.userDragging = false;
            break;
        case 2:
            this.userDragging = true;
            break;
        default:
            break;
        }
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void onPageSelected(int paramInt) {
        this.slideShow.currentIndex = paramInt;
        for (int i = 0;; i++) {
            if (i >= this.slideShow.dotViews.size()) {
                return;
            }
            if (i == paramInt) {
                this.slideShow.dotViews.get(paramInt)
                        .setBackgroundResource(R.drawable.dot_focus);
            } else {
                this.slideShow.dotViews.get(i)
                        .setBackgroundResource(R.drawable.dot_blur);
            }
        }
    }
}
