/*
 * Shows the outcome of a finished trade from the launching intent's extras. With no mobile number
 * it shows bank, card and cardholder details with a paid or received status; with one it shows
 * only that number under the remote-collection title. Both paths show the price, and back is
 * blocked, so the 完成 button is the exit.
 */
package com.garvotia.base.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.wallet.entity.WalletConsume;
import java.math.RoundingMode;

/**
 * 交易结果的页面
 */
public class TradeResultActivity extends BaseActivity {
    TextView priceView; //交易总价
    TextView statusView; //交易状态
    TextView mobileView; //远程收款的时候手机号码
    TextView bankNameView; //银行名称
    TextView cardNoView; // 银行卡后4位号码
    TextView cardholderNameView; //持卡人

    String bankName; //银行名称
    TextView messageView;
    /**
     * Required extra: the price line at the end of onCreate reads it in both branches.
     */
    WalletConsume walletConsume;

    /**
     * Hides the left button and adds a right 完成 button whose click goes home.
     */
    protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
        actionBarTextView.hideLeftActionButton();
        actionBarTextView.setRightActionButton("完成", new GoHomeClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_activity_trade_result);
        // Registers with ExitApplication as a trade activity, as TradingFailureActivity does.
        ExitApplication.getInstance().addTradeActivity(this);
        Bundle bundle = getIntent().getExtras(); //获取到头一个页面传过来的数据
        walletConsume = (WalletConsume) bundle.get("walletConsume"); //交易信息
        String mobileNo = bundle.getString("mobileNo"); //电话号码
        bankName = bundle.getString("bankNameString");//银行名称
        String shoukuan = bundle.getString("shoukuan");
        String m_sMessage = bundle.getString("m_sMessage"); //交易消息

        //获取到布局页面相对应的数据
        priceView = (TextView) findViewById(R.id.ks_activity_trade_result_price);
        LinearLayout mobileLayout = (LinearLayout) findViewById(R.id.ks_activity_trade_result_mobile_layout);
        LinearLayout cardholderNameLayout = (LinearLayout) findViewById(R.id.ks_activity_trade_result_cardholder_name_layout);
        LinearLayout bankLayout = (LinearLayout) findViewById(R.id.ks_activity_trade_result_bank_layout);
        statusView = (TextView) findViewById(R.id.ks_activity_trade_result_status);
        actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBarTextView); //加载标题还有两边的按钮控件
        messageView = (TextView) findViewById(R.id.ks_activity_trade_result_message); //交易消息

        if (StringUtil.isBlank(mobileNo)) {
            // These card views are looked up only in this branch, so in the mobile branch
            // cardholderNameView, bankNameView and cardNoView stay null.
            cardholderNameView = (TextView) findViewById(
                    R.id.ks_activity_trade_result_cardholder_name); //持卡人姓名
            cardholderNameLayout.setVisibility(View.VISIBLE);
            mobileLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            bankNameView = (TextView) findViewById(R.id.ks_activity_trade_result_bank);
            cardNoView = (TextView) findViewById(R.id.ks_activity_trade_result_cardNo);
            bankNameView.setText(CacheUtil.getBankName(bankName)); //查询银行名称
            // getSubString comes from base.tools.StringUtil, a different class from the StringUtil
            // imported for isBlank.
            cardNoView.setText("(尾号" + com.garvotia.base.tools.StringUtil.getSubString(
                    walletConsume.getDestCardNo()) + ")");
            cardholderNameView.setText(walletConsume.getDestCardholderName()); //持卡人姓名
            actionBarTextView.setTitle("交易结果");
            // shoukuan only changes the wording: blank or absent gives 付款成功, any other value gives
            // 收款成功.
            if(StringUtil.isBlank(shoukuan)){
            	statusView.setText("付款成功");
            }else {
            	statusView.setText("收款成功");
			}
            messageView.setText(m_sMessage);
            onConfigureActionBar(actionBarTextView);
        } else {
            mobileLayout.setVisibility(View.VISIBLE);
            mobileView = (TextView) findViewById(R.id.ks_activity_trade_result_mobile);
            mobileView.setText(mobileNo);
            bankLayout.setVisibility(View.GONE);
            actionBarTextView.setTitle("远程收款");
            onConfigureActionBar(actionBarTextView);
        }

        // Rounds to two decimals half up before appending 元, e.g. 12.345 gives 12.35元 and 8 gives
        // 8.00元.
        priceView.setText(walletConsume.getTradePrice().setScale(2, RoundingMode.HALF_UP) + "元");
    }

    /**
     * Returns true for back, so the key is consumed and the screen stays.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
