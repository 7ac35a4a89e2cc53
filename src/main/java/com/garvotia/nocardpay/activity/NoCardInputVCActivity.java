/*
 * Screen where the user requests an SMS verification code for a no-card sale and then submits it
 * together with the device location. The sale request arrives in the intent; obtainClick asks
 * NoCardOrderUtil for an order, and onOrderSuccess stores the response that nextStepButton later
 * requires. NoCardOrderUtil reports back through the NoCardOrderListener callbacks, which route to
 * the success, failure or pending screen and finish this one. Location comes from the Baidu client
 * and is kept in static fields. The three dialog listener classes all act on whatever dialog is
 * currently stored in messageDialog.
 */
package com.garvotia.nocardpay.activity;

import com.garvotia.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.BaiDuLocation;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.base.view.TimerButton;
import com.garvotia.nocardpay.entity.NCQueryOrderRes;
import com.garvotia.nocardpay.entity.NCSaleReq;
import com.garvotia.nocardpay.entity.NCSaleRes;
import com.garvotia.nocardpay.listener.NoCardOrderListener;
import com.garvotia.nocardpay.util.NoCardOrderUtil;
import com.garvotia.tools.cache.ExitApplication;

/** 输入验证码*/
public class NoCardInputVCActivity extends BaseActivity implements BDLocationListener, NoCardOrderListener {
	/**
	 * Static, so the last fix survives across instances. Zero is treated as "no location yet" by
	 * nextStepButton.
	 */
	static double latitude = 0;
	static double longitude = 0;
	NoCardOrderUtil orderUtil;
	NCSaleReq saleReq;
	NCSaleRes saleRes;
	
	/**
	 * Each new dialog replaces this field, and the Vc* dialog listeners dismiss whichever one is
	 * stored here.
	 */
	MessageDialog messageDialog;
	
	EditText verifyCodeEdit;
	CustomColorsButton nextButton;
	TextView statusText;
	
	TextView moneyText;
	TextView cardNoText;
	TextView mobileText;
	
	TimerButton obtainCodeButton;
	
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen in ExitApplication's trade activities so the result screens can
		// clear it together with the rest.
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.activity_no_card_input_vc);
		
		// Requires a "ncSaleReq" extra; without extras this line fails before any view is bound.
		saleReq = (NCSaleReq) getIntent().getExtras().get("ncSaleReq");
		
		initView();
	}
	
	private void initView(){
		actionBarTextView = (ActionBarTextView) findViewById(R.id.wallteActionBar);
		onConfigureActionBar(actionBarTextView);
		
		moneyText = (TextView)findViewById(R.id.tradeMoney);
		cardNoText = (TextView)findViewById(R.id.tradeCardNo);
		mobileText = (TextView)findViewById(R.id.bankPhoneNo);
		statusText = (TextView)findViewById(R.id.tips);
		verifyCodeEdit = (EditText)findViewById(R.id.input_VerificationCode);
		
		obtainCodeButton = (TimerButton)findViewById(R.id.identifyingCode);
		nextButton = (CustomColorsButton)findViewById(R.id.nextStepButton);
		// Starts location with this activity as listener; the fix arrives later in
		// onReceiveLocation.
		BaiDuLocation.initBaiduLocClient(this, this);
		BaiDuLocation.initLocClient();
		// Ties nextButton to the verification code field through TextChangedListenerUtil.
		new TextChangedListenerUtil(nextButton)
			.addEditText(verifyCodeEdit);
		
		moneyText.setText("￥"+"   "+saleReq.getTradeMoney().toString());
		cardNoText.setText(SeqNoTools.getCardString(saleReq.getCardNO()));
		mobileText.setText(saleReq.getTradeMobile());
		
		orderUtil = NoCardOrderUtil.getNoCardOrderUtil(mContext, this);
	}
	
	/** 获取验证码*/
	public void obtainClick(View v){
		// The countdown starts before the request is sent, so it runs even if the order later
		// fails.
		obtainCodeButton.startCountDown();
		orderUtil.getNoCardOrder(saleReq);
	}
	
	/** 提交验证码*/
	public void nextStepButton(View v){
		UIUtils.hideInputMethod(v);
		// A null saleRes means no order response has arrived yet, so the code cannot be verified
		// against an order.
		if (saleRes == null) {
			statusText.setText("请获取验证码");
			statusText.setVisibility(View.VISIBLE);
		} else {
			// Disabled to block a second submission. It is re-enabled only on the location error
			// path, since every verify callback replaces this screen.
			nextButton.setEnabled(false);
			// Both zero (the initial value) and Double.MIN_VALUE are treated as a missing fix.
			if (latitude ==0 || longitude == 0 
					|| latitude == Double.MIN_VALUE
					|| longitude == Double.MIN_VALUE) {
				nextButton.setEnabled(true);
				statusText.setText("获取不到定位信息,请确认是否开启定位服务");
				statusText.setVisibility(View.VISIBLE);
			} else {
				// Coordinates, the typed code and both order numbers from the earlier order
				// response are copied into the same request object before it is sent.
				saleReq.setLatitude(latitude+"");
				saleReq.setLongitude(longitude+"");
				saleReq.setVerifyCode(verifyCodeEdit.getText().toString());
				saleReq.setOrderNO(saleRes.getOrderNO());
				saleReq.setOutOrderNO(saleRes.getOutOrderNO());
				orderUtil.nCVerifySale(saleReq);
				showProgressDialog();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the countdown button release its own resources once the screen is gone.
		obtainCodeButton.destroy();
	}

	@Override
	public void onOrderSuccess(NCSaleRes res) {
		// Storing the response here is what unlocks the verify branch in nextStepButton.
		this.saleRes = res;
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("验证码已下发至"+SeqNoTools.getPhoneNumberString(saleReq.getTradeMobile())
				+"，请完成验证");
	}
	
	@Override
	public void onOrderFail(String errorMsg) {
		// Cancels any progress dialog before reporting the order error in a single-button dialog.
		cancleProgressDialog();
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage(errorMsg);
		messageDialog.setTitle("提示信息");
		messageDialog.setHideLeftButton();
		messageDialog.setRightButton("确定", new VcOkDialogListener(this));
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("无卡交易");
		actionBar.setLeftActionButton(R.drawable.btn_back, new VcBackClickListener(this));
		actionBar.hideRightActionButton();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The client is stopped after the first callback, so only one fix is taken per start. A
		// null location keeps the previous static values.
		BaiDuLocation.stopClient();
		if(location!=null){
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}
	
	/**
	 * Confirmation shown for both the action bar back button and the hardware back key. Only the
	 * confirm button finishes the screen.
	 */
	public void showBackMessage(){
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage("您填写的内容尚未提交及保存,您确定要返回吗？");
		messageDialog.setTitle("提示信息");
		messageDialog.setLeftButton("取消", new VcCancelDialogListener(this));
		messageDialog.setRightButton("确定", new VcDismissAndFinishListener(this));
	}
	
	
	@Override
	public void onNCVerifySaleSuccess() {
		cancleProgressDialog();
		openSuccessActivity(saleReq);
	}
	
	@Override
	public void onNCVerifySaleFail(String errorMsg) {
		cancleProgressDialog();
		openFailActivity(errorMsg);
	}
	
	@Override
	public void onTimeOutSuccess(NCQueryOrderRes result) {
		cancleProgressDialog();
		// Routes a timed-out order by its reference code: "00" goes to the success screen, "03"
		// goes to the pending screen with a fixed message, and any other code goes to the failure
		// screen with the server's message.
		if (result.getRefCode().equals("00")) {
			openSuccessActivity(saleReq);
		} else if(result.getRefCode().equals("03")){
			openTreatmentActivity("请稍后在我的订单中查询交易结果");
		} else {
			openFailActivity(result.getRefMsg());
		}
	}
	
	@Override
	public void onNCVerifySaleTreatment(String msg) {
		cancleProgressDialog();
		openTreatmentActivity(msg);
	}
	
	private void openSuccessActivity(NCSaleReq req) {
		// Sets CacheUtil.isQueryNoCard before the success screen is opened.
		CacheUtil.isQueryNoCard = true;
		Intent it = new Intent(mContext,NoCardTradSuccessActivity.class);
		it.putExtra("Success_NCSaleReq", req);
		startActivity(it);
		// Each open method finishes this screen, so the result screen cannot return to it.
		finish();
	}
	private void openFailActivity(String msg) {
		Intent it = new Intent(mContext,NoCardTradFailActivity.class);
		// The failure and pending screens both read the message under this same "Fail_message"
		// key.
		it.putExtra("Fail_message", msg);
		startActivity(it);
		finish();
	}
	private void openTreatmentActivity(String msg) {
		Intent it = new Intent(mContext,NoCardTradTreatmentActivity.class);
		it.putExtra("Fail_message", msg);
		startActivity(it);
		finish();
	}
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour, so back only asks for confirmation.
		showBackMessage();		
	}
}
