/*
 * Drives a vertically scrolling text view with self-queued messages. Message 0 moves offset by
 * -scrollStep, redraws and queues the next step: 0 after frameDelay, 2 after pauseDelay once
 * offset passes the current line threshold, or 3 after pauseDelay once it passes contentHeight.
 * Message 2 moves threshold one line on and 3 rewinds offset and threshold; both call stop and
 * resume with 0. Message 1 shifts offset by arg1.
 */
package com.garvotia.base.view;

import android.os.Handler;
import android.os.Message;

class VerticalScrollHandler extends Handler {
    final VerticalScrollTextView scrollView;

    VerticalScrollHandler(VerticalScrollTextView paramVerticalScrollTextView) {
        this.scrollView = paramVerticalScrollTextView;
    }

    /**
     * Returns offset to 0 after a full contentHeight of travel in either direction, or while the
     * view has no height.
     */
    private void resetOffsetIfOverflow() {
        if ((this.scrollView.offset >= this.scrollView.contentHeight)
                || (this.scrollView.offset <= -this.scrollView.contentHeight)
                || (this.scrollView.getHeight() <= 0))
            this.scrollView.offset = 0.0F;
    }

    public void handleMessage(Message paramMessage) {
        // Checked for every message: when the text fits the view, offset returns to 0, stop is
        // called and the message is dropped.
        if (this.scrollView.contentHeight <= this.scrollView
                .getHeight()) {
            this.scrollView.offset = 0.0F;
            this.scrollView.stop();
        } else
            switch (paramMessage.what) {
            case 0:
                // Scroll one step; pause at a line boundary or restart at the end
                this.scrollView.offset = this.scrollView.offset
                        - this.scrollView.scrollStep;
                this.scrollView.invalidate();
                boolean bool;
                // False only when the restart (3) is queued, so no second step is queued beside
                // it.
                if ((this.scrollView.offset >= this.scrollView.contentHeight)
                        || (this.scrollView.offset <= -this.scrollView.contentHeight)) {
                    this.scrollView.handler.sendEmptyMessageDelayed(3,
                            this.scrollView.pauseDelay);
                    bool = false;
                } else {
                    bool = true;
                }
                if (bool)
                    if ((this.scrollView.offset >= this.scrollView.threshold)
                            || (this.scrollView.offset <= -this.scrollView.threshold)
                            || (this.scrollView.getHeight() <= 0))
                        this.scrollView.handler.sendEmptyMessageDelayed(2,
                                this.scrollView.pauseDelay);
                    else
                        this.scrollView.handler.sendEmptyMessageDelayed(0,
                                this.scrollView.frameDelay);
                break;
            case 1:
                // Manual offset change
                this.scrollView.offset = paramMessage.arg1
                        + this.scrollView.offset;
                resetOffsetIfOverflow();
                this.scrollView.invalidate();
                break;
            case 2:
                // Move the threshold on to the next line
                this.scrollView.threshold = this.scrollView.threshold
                        + this.scrollView.contentHeight
                        / this.scrollView.texts.size();
                this.scrollView.stop();
                this.scrollView.handler.sendEmptyMessageDelayed(0,
                        this.scrollView.frameDelay);
                break;
            case 3:
                // Restart from the first line
                this.scrollView.offset = 0.0F;
                // Threshold goes back to the first line boundary, matching offset 0.
                this.scrollView.threshold = this.scrollView.contentHeight
                        / this.scrollView.texts.size();
                this.scrollView.stop();
                this.scrollView.handler.sendEmptyMessageDelayed(0,
                        this.scrollView.frameDelay);
                break;
            default:
                break;
            }
    }
}
