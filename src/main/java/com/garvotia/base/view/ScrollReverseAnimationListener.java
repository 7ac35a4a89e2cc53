package com.garvotia.base.view;

import android.view.View;
import android.view.animation.Animation;

class ScrollReverseAnimationListener implements Animation.AnimationListener {
    final ScrollReverseRunnable reverseRunnable;

    ScrollReverseAnimationListener(ScrollReverseRunnable paramScrollReverseRunnable) {
        this.reverseRunnable = paramScrollReverseRunnable;
    }

    // hides the text that slid out and slides in the next one
    public void onAnimationEnd(Animation paramAnimation) {
        this.reverseRunnable.layout.textView.setVisibility(View.INVISIBLE);
        this.reverseRunnable.layout.mHandler.post(this.reverseRunnable.layout.startRunnable);
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }
}
