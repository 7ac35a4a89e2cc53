/*
 * Asks for confirmation before clearing messages. A click builds and shows an AlertDialog whose
 * confirm button runs ClearMessagesConfirmListener and whose cancel button runs
 * ClearMessagesCancelListener; each is given this listener so it can reach the activity.
 */
package com.garvotia.system.activity;

import android.app.AlertDialog.Builder;
import android.view.View;
import android.view.View.OnClickListener;

class ClearMessagesClickListener implements OnClickListener {

    final MessageListActivity activity;

    ClearMessagesClickListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void onClick(View v) {
        //Dialog
        Builder builder = new Builder(activity);
        builder.setTitle("清空消息");
        builder.setMessage("您确定要清空这些消息吗？");
        builder.setPositiveButton("确定", new ClearMessagesConfirmListener(
                this));
        builder.setNegativeButton("取消", new ClearMessagesCancelListener(
                this));
        builder.create().show();
    }
}
