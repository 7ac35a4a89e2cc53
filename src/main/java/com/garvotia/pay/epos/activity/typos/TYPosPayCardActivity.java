/*
 * Runs one card payment on a connected reader. onCreate reads the trade request, keeps the screen
 * on and starts a swipe thread for the amount in cents, which reports to PayCardSwipeHandler.
 * requestPin runs the reader's PIN entry with a given pin key and reports to PinResultHandler, and
 * intentPassWord opens an on-screen password dialog. sign assigns a sequence number, opens the
 * signature screen and disconnects the reader. The reader is also disconnected each time the
 * activity is destroyed.
 */
package com.garvotia.pay.epos.activity.typos;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog;
import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog.BasePosInputPassWordDialogListener;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.pay.epos.bluetooth.TyDevice;
import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.pay.epos.thread.ty.TYPosInputPwdThread;
import com.garvotia.pay.epos.thread.ty.TYPosSwipCardThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;
import com.cylalix.mpos.api.DeviceApi;

import java.math.BigDecimal;

public class TYPosPayCardActivity extends BaseActivity {

    DeviceApi deviceApi;
    PmSwipResult pmSwipResult;
    public TradeReq tradeReq;
    String title;
    Handler pinHandler;
    Handler swingCardHandler;


    /**
     * Only shows a confirmation alert; this method cancels nothing itself.
     */
    public void cancelTradeClick(View view) {
        showAlertDialog(mContext, "您确定要取消当前交易吗？");
    }


    /**
     * onCreate sets title before calling this because onConfigureActionBar reads it; the extras
     * are then read again here.
     */
    public void initView() {
        actionBarTextView = (ActionBarTextView) this
                .findViewById(R.id.pos_action_bar);
        onConfigureActionBar(actionBarTextView);
        Bundle bundle = getIntent().getExtras();
        tradeReq = (TradeReq) bundle.get("tradeReq");
        title = bundle.getString("title");
    }

    /**
     * The dialog's listener is a PinInputListener built with this activity, and it receives the
     * entered password.
     */
    public void intentPassWord() {

        BasePosInputPassWordDialogListener basePosInputPassWordDialogListener = new PinInputListener(
                this);
        BasePosInputPassWordDialog dialog = new BasePosInputPassWordDialog(
                mContext, R.style.PasswordDialog,
                basePosInputPassWordDialogListener);
        dialog.show();

    }

    /**
     * Never calls super, so the back key does nothing on this screen at any stage.
     */
    @Override
    public void onBackPressed() {
        // 刷卡过程中屏蔽返回键
    }

    /**
     * No back button, matching the blocked back key.
     */
    protected void onConfigureActionBar(ActionBarTextView actionBar) {
        actionBar.setTitle(title);
        actionBar.hideLeftActionButton();
        actionBar.hideRightActionButton();
    }


    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        deviceApi = TyDevice.getInstance(getApplicationContext());
        setContentView(R.layout.tyswipcardlayout);
        ExitApplication.getInstance().addTradeActivity(this);// 将当前页面加入缓存
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        initView();// 初始化View
        swingCardHandler = new PayCardSwipeHandler(this);
        // Converts yuan to cents for the reader, so 12.34 becomes 1234. setScale(0) with no
        // rounding mode throws ArithmeticException when the amount has more than two decimals, for
        // example 1.005.
        BigDecimal tradeMoney = tradeReq.getTradeMoney()
                .multiply(new BigDecimal("100")).setScale(0);
        ThreadUtil.submit(new TYPosSwipCardThread(deviceApi,
                tradeMoney.toString(), swingCardHandler));
    }

    /**
     * Submits a disconnect on every destroy, even if sign has already submitted one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadUtil.submit(new TYPosDisConnectThread(deviceApi));
    }

    /**
     * Shows a progress dialog, then hands pinKey to the reader's PIN entry thread.
     */
    @SuppressLint("HandlerLeak")
    public void requestPin(String pinKey) {
        showProgressDialog();
        pinHandler = new PinResultHandler(this);
        ThreadUtil.submit(new TYPosInputPwdThread(deviceApi, pinHandler,
                pinKey));
    }

    /**
     * The sequence number comes from deviceApi, so it is taken before the disconnect below is
     * submitted.
     */
    public void sign() {
        tradeReq.setSeqNo(SeqNoTools.getTYSeqNo(deviceApi));
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra("tradeReq", tradeReq);
        intent.putExtra("title", title);
        startActivity(intent);
        ThreadUtil.submit(new TYPosDisConnectThread(deviceApi));// disconnect没有返回结果，因此不用写回调
    }
}
