/*
 * Lists cached system notices. onCreate resets the new-notice count, marks the cached notices
 * read, and loads them into noticeList and notices. initView then binds notices to the ListView
 * through MessageListAdapter and registers item clicks that open the detail screen. The clear
 * button appears only when cached notices exist.
 */
package com.garvotia.system.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.system.adapter.MessageListAdapter;
import com.garvotia.system.entity.SystemNotice;
import com.garvotia.system.entity.SystemNoticeList;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {

    SystemNoticeList noticeList;
    ListView listView;
    MessageListAdapter adapter;
    /**
     * Starts as an empty list so the adapter always has data; it is replaced by the cached list
     * when one exists.
     */
    List<SystemNotice> notices = new ArrayList<SystemNotice>();

    public void initView() {
        actionBarTextView = (ActionBarTextView) findViewById(R.id.atActionbar);
        onConfigureActionBar(actionBarTextView);

        listView = (ListView) findViewById(R.id.messageList);
        adapter = new MessageListAdapter(notices, mContext);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    protected void onConfigureActionBar(ActionBarTextView atActionbar) {
        atActionbar.setTitle("消息");
        //左边按钮
        atActionbar.setLeftActionButton(R.drawable.back, new MessageListBackListener(
                MessageListActivity.this));
        //右边按钮 有缓存的消息列表时显示清空按钮
        if (noticeList != null) {
            atActionbar.setRightActionButton("清空", new ClearMessagesClickListener(this));
        } else {
            atActionbar.hideRightActionButton();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist);
        //更新新的消息数目
        CacheUtil.setSystemNoticeRenewCount(mContext, 0);
        //更新消息的已读未读状态
        CacheUtil.changeSystemNoticesRead(mContext);
        // Must run before initView, because onConfigureActionBar uses noticeList to decide whether
        // to show the clear button.
        noticeList = CacheUtil.getSystemNotices(mContext);
        if (noticeList != null) {
            notices = noticeList.getList();
        } else {
            // With no cache, notices stays empty and the list shows no rows.
            showToast("暂无新的消息.");
        }
        initView();
    }
}
