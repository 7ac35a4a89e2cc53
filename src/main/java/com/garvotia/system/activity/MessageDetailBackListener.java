/*
 * Click listener for the detail screen's back button; it forwards the tap and clicked view to
 * MessageDetailActivity.goBack.
 */
package com.garvotia.system.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MessageDetailBackListener implements OnClickListener {

    final MessageDetailActivity activity;

    MessageDetailBackListener(MessageDetailActivity messageDetailActivity) {
        this.activity = messageDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack(v);
    }
}
