/*
 * Shows the slideshow's currentIndex page in its ViewPager on any message; the message content is
 * ignored, so an empty message is enough.
 */
package com.garvotia.base.view;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
    final SlideShowView slideShow;

    SlideShowHandler(SlideShowView paramSlideShowView) {
        this.slideShow = paramSlideShowView;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        this.slideShow.viewPager.setCurrentItem(this.slideShow.currentIndex);
    }
}
