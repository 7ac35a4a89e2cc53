/*
 * Dispatches on the message's arg1 rather than what: 1 calls the layout's animationOpen, 2 falls
 * through the switch to animationClose, and any other value returns without action.
 */
package com.garvotia.base.view;

import android.os.Handler;
import android.os.Message;

class ScrollLayoutHandler extends Handler {
    final ScrollTextViewLayout layout;

    ScrollLayoutHandler(ScrollTextViewLayout paramScrollTextViewLayout) {
        this.layout = paramScrollTextViewLayout;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.arg1) {
            default:
                return;
            case 1:
                this.layout.animationOpen();
                return;
            case 2:
        }
        this.layout.animationClose();
    }
}
