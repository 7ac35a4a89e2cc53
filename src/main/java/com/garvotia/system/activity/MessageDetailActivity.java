/*
 * Shows one system notice. onCreate sets the messagedetail layout, and initView fills three text
 * views from the title, time and content extras that MessageItemClickListener puts on the Intent.
 * The action bar gets a back button and no right button.
 */
package com.garvotia.system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.view.ActionBarTextView;

public class MessageDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    public void initView() {
        actionBarTextView = (ActionBarTextView) findViewById(R.id.atActionbar);
        onConfigureActionBar(actionBarTextView);

        titleView = (TextView) findViewById(R.id.messageTitle);
        timeView = (TextView) findViewById(R.id.messageTime);
        contentView = (TextView) findViewById(R.id.messageContent);

        //获取intent传递过来的值
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String time = intent.getStringExtra("time");
        String content = intent.getStringExtra("content");
        //进行相应的转换，显示在界面上
        titleView.setText(title);
        // The raw time extra is parsed into a date and formatted again for display.
        timeView.setText(DateUtil.fullDate(DateUtil.parseFullDate(time)));
        contentView.setText(content);
    }

    protected void onConfigureActionBar(ActionBarTextView atActionbar) {
        atActionbar.setTitle("消息");
        atActionbar.hideRightActionButton();
        //左边按钮
        atActionbar.setLeftActionButton(R.drawable.back, new MessageDetailBackListener(
                MessageDetailActivity.this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagedetail);
        // initView must follow setContentView, since it looks up its views in the inflated layout.
        initView();
    }
}
