/*
 * Reacts to the slide-in animation that ScrollStartRunnable starts: on start it shows the layout's
 * current text and advances the shared index, and on end it queues the layout's reverse runnable.
 */
package com.garvotia.base.view;

import android.view.View;
import android.view.animation.Animation;

class ScrollAnimationListener implements Animation.AnimationListener {
    final ScrollStartRunnable scrollRunnable;

    ScrollAnimationListener(ScrollStartRunnable paramScrollStartRunnable) {
        this.scrollRunnable = paramScrollStartRunnable;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        // Holds the newly shown text in place for 3000 ms before the slide-out begins.
        this.scrollRunnable.layout.mHandler.postDelayed(
                this.scrollRunnable.layout.reverseRunnable, 3000L);
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
        // Wrap the index around the text array, show the current text, then advance
        this.scrollRunnable.layout.mIndex = (this.scrollRunnable.layout.mIndex)
                % this.scrollRunnable.layout.texts.length;
        this.scrollRunnable.layout.textView
                .setText(this.scrollRunnable.layout.texts[this.scrollRunnable.layout.mIndex]);
        this.scrollRunnable.layout.textView.setVisibility(View.VISIBLE);
        // With three texts, index 2 shows texts[2] and becomes 3, which the next start wraps back
        // to 0.
        this.scrollRunnable.layout.mIndex = 1 + this.scrollRunnable.layout.mIndex;
    }
}
