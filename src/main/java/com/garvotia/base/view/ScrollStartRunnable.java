/*
 * Slides the layout from y offset scrollHeight to 0 over the layout's duration; its listener shows
 * the next text when the move starts and queues the slide-out when it ends.
 */
package com.garvotia.base.view;

import android.view.animation.TranslateAnimation;

class ScrollStartRunnable implements Runnable {
    final ScrollTextViewLayout layout;

    ScrollStartRunnable(ScrollTextViewLayout paramScrollTextViewLayout) {
        this.layout = paramScrollTextViewLayout;
    }

    public void run() {
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, this.layout.scrollHeight, 0);
        localTranslateAnimation.setDuration(this.layout.duration);
        localTranslateAnimation
                .setAnimationListener(new ScrollAnimationListener(this));
        this.layout.startAnimation(localTranslateAnimation);
    }
}
