/*
 * Opens MessageDetailActivity for a tapped notice, copying its title, log date and content into
 * Intent extras named title, time and content.
 */
package com.garvotia.system.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garvotia.system.entity.SystemNotice;

class MessageItemClickListener implements OnItemClickListener {

    final MessageListActivity activity;

    MessageItemClickListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 列表点击事件
        //把数据取出来，传递到详情里面去
        String noticeTitle = activity.noticeList.getList().get(position).getNoticeTitle();
        // position indexes noticeList.getList(), the same list MessageListActivity hands to the
        // adapter as notices, so the tapped row and the data read here line up.
        String logDate = activity.noticeList.getList().get(position).getLogDate();
        String noticeContent = activity.noticeList.getList().get(position).getNoticeContent();
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("title", noticeTitle);
        intent.putExtra("time", logDate);
        intent.putExtra("content", noticeContent);
        activity.startActivity(intent);
    }
}
