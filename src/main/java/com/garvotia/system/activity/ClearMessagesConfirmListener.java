/*
 * Clears all system notices once the user confirms. It empties the activity's in-memory list,
 * wipes the cached notices, resets the new-notice count to 0, and then rebinds the adapter so the
 * list shows empty.
 */
package com.garvotia.system.activity;

import android.content.DialogInterface;

import com.garvotia.base.tools.CacheUtil;

class ClearMessagesConfirmListener implements DialogInterface.OnClickListener {

    final ClearMessagesClickListener clearDialogListener;

    ClearMessagesConfirmListener(ClearMessagesClickListener clearMessagesClickListener) {
        this.clearDialogListener = clearMessagesClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //清空
        dialog.dismiss();
        clearDialogListener.activity.notices.clear();
        CacheUtil.clearSystemNotices(clearDialogListener.activity);
        //更新消息数目
        CacheUtil.setSystemNoticeRenewCount(clearDialogListener.activity.mContext, 0);
        // The adapter gets the same, now empty, notices list and is reattached to the ListView
        // before it is notified.
        clearDialogListener.activity.adapter.setData(clearDialogListener.activity.notices);
        clearDialogListener.activity.listView.setAdapter(clearDialogListener.activity.adapter);
        clearDialogListener.activity.adapter.notifyDataSetChanged();
    }
}
