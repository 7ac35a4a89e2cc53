/*
 * Slides the layout vertically from +scrollHeight to -scrollHeight over a fixed 3000 ms, with a
 * ScrollReverseAnimationListener bound to this runnable receiving the animation's events.
 */
package com.garvotia.base.view;

import android.view.animation.TranslateAnimation;

class ScrollReverseRunnable implements Runnable {
    final ScrollTextViewLayout layout;

    ScrollReverseRunnable(ScrollTextViewLayout paramScrollTextViewLayout) {
        this.layout = paramScrollTextViewLayout;
    }

    public void run() {
        // For scrollHeight 40 the move runs from y offset 40 to -40.
        int i = -1 * this.layout.scrollHeight;
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(
                0.0F, 0.0F, this.layout.scrollHeight, i);
        localTranslateAnimation.setDuration(3000L);
        localTranslateAnimation
                .setAnimationListener(new ScrollReverseAnimationListener(this));
        this.layout.startAnimation(localTranslateAnimation);
    }
}
