/*
 * Runnable posted on pos.readNoHandler. It does nothing once HXPos.snNoRecved is set. If
 * resendFlag is set, it clears the flag and reposts itself 5 seconds later; otherwise it calls
 * pos.StartAutoTest3.
 */
package com.syberex.sdk;

class AutoTestRetryTask implements Runnable {
    final HXPos pos;

    AutoTestRetryTask(HXPos hxPos) {
        this.pos = hxPos;
    }

    @Override
    public void run() {
        if(HXPos.snNoRecved) {
            return;
        }

        if(HXPos.resendFlag) {
            HXPos.resendFlag = false;
            this.pos.readNoHandler.postDelayed(((Runnable)this), 5000);
        }
        else {
            this.pos.StartAutoTest3();
        }
    }
}
