/*
 * Advances currentIndex by one, wrapping at the image count (with three images, 2 becomes 0),
 * while holding the pager's monitor, then sends an empty message so the slideshow's handler shows
 * that page.
 */
package com.garvotia.base.view;

class SlideShowTaskRunnable implements Runnable {
    final SlideShowView slideShow;

    SlideShowTaskRunnable(SlideShowView paramSlideShowView) {
        this.slideShow = paramSlideShowView;
    }

    public void run() {
        synchronized (this.slideShow.viewPager) {
            this.slideShow.currentIndex = (1 + this.slideShow.currentIndex)
                    % this.slideShow.imageViews.size();
            this.slideShow.handler.obtainMessage().sendToTarget();
            return;
        }
    }
}
