/*
 * Shows why a trade failed, with the swiped card and amount, from values in the launching intent.
 * onCreate reads the message, title, code and trade request, then initView fills the action bar
 * and text views. Back is swallowed, so cancelTradeClick is the way out.
 */
package com.garvotia.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.file.FileUtils;

public class TradingFailureActivity extends BaseActivity {
    String message;
    String code;
    TextView messageView;
    String title;
    TextView cardNoView;
    TextView moneyView;
    TradeReq tradeReq;

    /**
     * Deletes the directory from FileUtils.getKsRootDirectory before going home with the
     * activity's context.
     */
    public void cancelTradeClick(View view) {

        FileUtils.deleteFile(FileUtils.getKsRootDirectory());
        goToHome(mContext);
    }

    /**
     * Needs tradeReq, code, message and title already set, which is why onCreate calls it last; a
     * null tradeReq or swipe result throws here.
     */
    public void initView() {
        actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBarTextView);
        onConfigureActionBar(actionBarTextView);
        messageView = (TextView) findViewById(R.id.ks_error_message);
        cardNoView = (TextView) findViewById(R.id.ks_activity_trade_swipe_card_no);
        moneyView = (TextView) findViewById(R.id.ks_activity_trade_swipe_money);
        cardNoView.setText(SeqNoTools.getCardString(tradeReq.getPmSwipResult().getCardNo()));
        moneyView.setText("￥" + tradeReq.getTradeMoney().toString());
        // A non-blank code is bracketed before the message, e.g. code 51 and message X give [51]X.
        if (!StringUtil.isBlank(code)) {
            messageView.setText("[" + code + "]" + message);
        } else {
            messageView.setText(message);
        }
    }

    protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
        actionBarTextView.setTitle(title);
        actionBarTextView.hideLeftActionButton();
        actionBarTextView.hideRightActionButton();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_activity_error);
        ExitApplication.getInstance().addTradeActivity(this);
        Bundle bundle = getIntent().getExtras();
        message = bundle.getString("m_sMessage");
        title = bundle.getString("title");
        code = bundle.getString("code");
        // Read with getSerializableExtra rather than from the bundle, but from the same intent
        // extras.
        tradeReq = (TradeReq) this.getIntent().getSerializableExtra("tradeReq");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
