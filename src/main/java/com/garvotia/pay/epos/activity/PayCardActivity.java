/*
 * Payment screen that runs the card swipe and PIN steps on the POS object from BluetoothService.
 * onCreate keeps the screen on, reads the TradeReq and title, creates the swipe and PIN result
 * handlers and at once submits a PosSwingCardThread. startPasswordInputThread submits a
 * PosInputPasswordThread with the trade amount, intentPassWord shows the keypad dialog, and sign
 * opens SignatureActivity. onSwingCardFailed, sign and onDestroy each close the POS link. The back
 * key and both action-bar buttons are disabled, so the trade is left through cancelTradeClick's
 * dialog or these steps.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.thread.PosInputPasswordThread;
import com.garvotia.pay.epos.thread.PosSwingCardThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;

/**
 *@description 支付界面
 */
@SuppressLint("NewApi")
public class PayCardActivity extends BaseActivity {
	public BluetoothPos bluetoothPos;
	String title; // 标题
	public Handler swingCardHandler;
	public Handler inputPasswordHandler;
	public TradeReq tradeReq;
	/**
	 * Checked by onSwingCardFailed, which only tears down while it is false.
	 */
	boolean swingSuccess;
	MessageDialog messageDialog;

	/**
	 *@description 初始化 
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while waiting for the card.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_pay_card);
		ExitApplication.getInstance().addTradeActivity(this);
		Bundle bundle =this.getIntent().getExtras();
		this.tradeReq = (TradeReq) bundle.get("tradeReq");
		title = bundle.getString("title");
		actionBarTextView = (ActionBarTextView) findViewById(R.id.action_bar_view);
		onConfigureActionBar(actionBarTextView);
		bluetoothPos = BluetoothService.getBluetoothPos();
		swingCardHandler = new SwipeResultHandler(this);
		inputPasswordHandler = new PinResultHandler(this);
		// Both handlers are created before the thread starts, since the thread is given
		// swingCardHandler for its results.
		startSwingCardThread();
	}

	/**
	 *@description 设置ActionBar标题 
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle(title);
		actionBarTextView.hideLeftActionButton();
		actionBarTextView.hideRightActionButton();
	}
	
	/**
	 *@description 销毁界面 
	 */
	@Override
	protected void onDestroy() {
		// Unlinks and then closes the serial link; skipped when no POS object was obtained.
		if (bluetoothPos != null) {
			bluetoothPos.unLink();
			bluetoothPos.CloseSpp();
		}
		super.onDestroy();
	}
	
	/**
	 *@description 添加按键事件 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key; other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽返回键
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 取消交易
	 */
	public void cancelTradeClick(View view) {
		// A new dialog is built on each tap, with CancelClickListener on the left button and
		// ResetClickListener on the right, both holding this activity.
		messageDialog = new MessageDialog(mContext);
		messageDialog.setTitle("提示");
		messageDialog.setMessage("您确定要取消当前交易吗？");
		messageDialog.setLeftButton("取消",new CancelClickListener(this));
		messageDialog.setRightButton("确定",new ResetClickListener(this));
	}

	
	/**
	 *@description 开启刷卡线程 
	 */
	private void startSwingCardThread() {	
		ThreadUtil.submit(new PosSwingCardThread(bluetoothPos, swingCardHandler));
	}
	
	final void onSwingCardFailed(){
		if(swingSuccess==false){
			// The link is torn down before the error dialog; the message is the POS object's last
			// error.
			bluetoothPos.unLink();
			bluetoothPos.CloseSpp();
			startActivityAfterShowDialog(bluetoothPos.getLastErrorMsg());
		}
	}

	/**
	 *@description 开启输入PIN线程 
	 */
	final void startPasswordInputThread() {
		// The trade amount and inputPasswordHandler go to the PIN thread, which is given that
		// handler for its result.
		ThreadUtil.submit(new PosInputPasswordThread(bluetoothPos,inputPasswordHandler,tradeReq.getTradeMoney()));
	}

	/**
	 *@description 屏蔽返回键 
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	/**
	 *@description 弹出密码输入对话框 
	 */
	public void intentPassWord() {
		BasePosInputPassWordDialog.BasePosInputPassWordDialogListener listener = new PinInputListener(this);
		// Uses the full-screen MyDialog_FS style; the entered PIN reaches PinInputListener.
		BasePosInputPassWordDialog dialog = new BasePosInputPassWordDialog(mContext, R.style.MyDialog_FS,listener);
		dialog.show();
	}
	
	/**
	 *@description 打开签名界面
	 */
	public void sign(){
		Intent intent = new Intent(this, SignatureActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("tradeReq", tradeReq);
		startActivity(intent);
		// Closes the POS link after launching the signature screen, with the same null guard as
		// onDestroy.
		if (bluetoothPos != null) {
			bluetoothPos.unLink();			
			bluetoothPos.CloseSpp();
		}
	}
}
