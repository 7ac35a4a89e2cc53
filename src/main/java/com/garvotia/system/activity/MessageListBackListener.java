/*
 * Click listener for the message list's back button; it hands the tap and clicked view to
 * MessageListActivity.goBack.
 */
package com.garvotia.system.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MessageListBackListener implements OnClickListener {

    final MessageListActivity activity;

    MessageListBackListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack(v);
    }
}
