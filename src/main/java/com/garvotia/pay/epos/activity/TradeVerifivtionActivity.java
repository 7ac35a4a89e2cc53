/*
 * Verifies the cardholder before a trade goes on. It reads tradeReq and title from the launching
 * intent, shows the card number, and collects name, ID number, mobile and SMS code.
 * getVerificationCode requests a code, and onSearchSuccess stores the returned sid. okClick then
 * submits the sid and code, and onSubmitVerificationCodeSuccess starts the card validity query.
 * Only onQueryCardValidity4Success opens TradeActivity with the same tradeReq and title. The two
 * submit-stage failure callbacks re-enable the submit button.
 */
package com.garvotia.pay.epos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.listener.BaseGetVerificationCodeListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.util.BaseGetVerificationCodeUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ClearEditText;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.base.view.TimerButton;
import com.garvotia.pay.epos.entity.QueryCardValidity4Req;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.listener.QueryCardValidity4Listener;
import com.garvotia.pay.epos.util.QueryCardValidity4Util;
import com.garvotia.system.entity.CheckVerifyCodeEntityReq;
import com.garvotia.system.entity.GetVerifyCodeEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;

public class TradeVerifivtionActivity extends BaseActivity implements
		BaseGetVerificationCodeListener, QueryCardValidity4Listener {

	/**
	 * The empty override ignores the system back key, so leaving goes through the action bar's
	 * cancel-trade button.
	 */
	@Override
	public void onBackPressed() {
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("交易信息验证");
		actionBar.setLeftActionButtonText("取消交易", new CancelTradeClickListener(
				TradeVerifivtionActivity.this));
		actionBar.hideRightActionButton();
	}

	TradeReq tradeReq;
	TextView errorTextView;
	MessageDialog messageDialog;
	TextView cardNoTextView;// 卡号
	ClearEditText certNameEditText;// 持卡人姓名
	ClearEditText certNoEditText;// 证件号
	ClearEditText mobileEditText;// 手机号
	EditText verifyCodeEditText;// 验证码
	TimerButton getCodeButton;// 发送验证码按钮
	CustomColorsButton submitButton;// 提交按钮
	/**
	 * Null until onSearchSuccess stores a value; okClick refuses to submit while it is empty.
	 */
	String sid;// 发送验证码ID
	/**
	 * certName and certNo are captured in okClick and reused by onSubmitVerificationCodeSuccess.
	 */
	String certName;
	String certNo;
	String verifyCode;
	BaseGetVerificationCodeUtil verificationCodeUtil;// 获取验证码工具类
	String title;
	QueryCardValidity4Util queryCardValidityUtil;
	QueryCardValidity4Req queryCardValidityReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added through addTradeActivity; BackToHomeClickListener calls clearTradeActivity on the
		// same singleton.
		ExitApplication.getInstance().addTradeActivity(TradeVerifivtionActivity.this);
		setContentView(R.layout.activity_verify_trade_info);
		Bundle bundle = getIntent().getExtras();
		// The intent must carry a TradeReq under "tradeReq". initView reads its swipe result at
		// once, and the same object is later passed to TradeActivity.
		tradeReq = (TradeReq) bundle.get("tradeReq");
		title = bundle.getString("title");
		initView();
		// Both utilities report back to this activity through the listener interfaces it
		// implements.
		queryCardValidityUtil = QueryCardValidity4Util.getQueryCardValidity4(
				mContext, TradeVerifivtionActivity.this);
		verificationCodeUtil = BaseGetVerificationCodeUtil.getVerificationCodeUtil(
				mContext, TradeVerifivtionActivity.this);

	}

	private void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.title_bar);
		onConfigureActionBar(actionBarTextView);
		cardNoTextView = (TextView) findViewById(R.id.tv_card_no);
		errorTextView = (TextView) findViewById(R.id.tv_error);
		certNameEditText = (ClearEditText) findViewById(R.id.et_cert_name);
		certNoEditText = (ClearEditText) findViewById(R.id.et_cert_no);
		mobileEditText = (ClearEditText) findViewById(R.id.et_mobile);
		verifyCodeEditText = (EditText) findViewById(R.id.et_code);
		submitButton = (CustomColorsButton) findViewById(R.id.ok_button);
		getCodeButton = (TimerButton) findViewById(R.id.btn_get_code);
		// The card number comes from the swipe result and is formatted by SeqNoTools.getCardString
		// before display.
		cardNoTextView.setText(SeqNoTools.getCardString(tradeReq.getPmSwipResult()
				.getCardNo()));
		certNameEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips keyboard visibility rather than forcing it shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// Bound to submitButton and given all four inputs to watch.
		TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(
				submitButton);
		textChangedListenerUtil.addEditText(certNameEditText);
		textChangedListenerUtil.addEditText(certNoEditText);
		textChangedListenerUtil.addEditText(mobileEditText);
		textChangedListenerUtil.addEditText(verifyCodeEditText);
	}

	/**
	 * Checks the mobile number, then starts the button countdown and requests an SMS code. Results
	 * come back through onSearchSuccess or onSearchFailure.
	 */
	public void getVerificationCode(View view) {
		UIUtils.hideInputMethod(view);
		if (StringUtil.isEmpty(mobileEditText.getText().toString())) {
			errorTextView.setVisibility(View.VISIBLE);
			errorTextView.setText("手机号码不能为空");
		} else if (mobileEditText.getText().toString().length() < 11) {
			errorTextView.setVisibility(View.VISIBLE);
			errorTextView.setText("手机号码有误，请重新输入");
		} else {
			getCodeButton.startCountDown();
			errorTextView.setVisibility(View.GONE);
			GetVerifyCodeEntityReq entity = new GetVerifyCodeEntityReq();
			entity.setMobile(mobileEditText.getText().toString());
			entity.setFailureMinutes("5");
			entity
					.setPtDealerID(CacheUtil.getUserInfoFromLocal(mContext)
							.getComId());
			entity.setMsg("交易信息验证");
			// The replace strips the prefix, so the top agent ID sent is "10000".
			entity.setTopAgentID("Android_10000".replace("Android_", ""));
			verificationCodeUtil.getVerificationCodeHandler(entity);
		}
	}

	/**
	 * Reads and checks all four inputs, and submits the code only once a sid from an earlier code
	 * request exists.
	 */
	public void okClick(View view) {
		UIUtils.hideInputMethod(view);
		certName = certNameEditText.getText().toString();
		certNo = certNoEditText.getText().toString();
		verifyCode = verifyCodeEditText.getText().toString();
		// isEditContext returns null when the inputs pass; any other value is the message to show.
		String message = com.garvotia.base.tools.StringUtil.isEditContext(
				certName, certNo, mobileEditText.getText().toString(), verifyCode);
		if (message == null) {
			if (StringUtil.isEmpty(sid)) {
				errorTextView.setVisibility(View.VISIBLE);
				errorTextView.setText("请先获取验证码");
			} else {
				errorTextView.setVisibility(View.GONE);
				CheckVerifyCodeEntityReq entity = new CheckVerifyCodeEntityReq();
				entity.setSid(sid);
				entity.setCode(verifyCode);
				entity.setMobile(mobileEditText.getText().toString());
				verificationCodeUtil.submitVerificationCodeHandler(entity);
				// Submit stays disabled until a failure callback re-enables it; after full success
				// it stays disabled.
				submitButton.setEnabled(false);
				showProgressDialog();
			}
		} else {
			errorTextView.setVisibility(View.VISIBLE);
			errorTextView.setText(message);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getCodeButton.destroy();
	}

	@Override
	public void onSearchSuccess(String sid) {
		this.sid = sid;
		errorTextView.setVisibility(View.VISIBLE);
		errorTextView.setText("验证码已下发至"
				+ SeqNoTools.getPhoneNumberString(mobileEditText.getText()
						.toString()) + "，请完成验证");
	}

	@Override
	public void onSearchFailure(String errorInfo) {
		errorTextView.setVisibility(View.VISIBLE);
		errorTextView.setText(errorInfo);
	}

	@Override
	public void onSubmitVerificationCodeSuccess() {
		queryCardValidityReq = new QueryCardValidity4Req();
		queryCardValidityReq.setCardNo(tradeReq.getPmSwipResult().getCardNo());
		queryCardValidityReq.setMobile(mobileEditText.getText().toString());
		queryCardValidityReq.setCertName(certName);
		queryCardValidityReq.setCertNo(certNo);
		queryCardValidityReq.setpTDealerID(CacheUtil.getUserInfoFromServer(
				mContext).getComId());
		queryCardValidityUtil.QueryCardValidity4Handler(queryCardValidityReq);
		// The progress dialog is shown again here; both query callbacks call cancleProgressDialog.
		showProgressDialog();
	}

	@Override
	public void onSubmitVerificationCodeFailure(String errorInfo) {
		cancleProgressDialog();
		submitButton.setEnabled(true);
		errorTextView.setVisibility(View.VISIBLE);
		errorTextView.setText(errorInfo);
	}

	@Override
	public void onQueryCardValidity4Success() {
		cancleProgressDialog();
		Intent intent = new Intent(mContext, TradeActivity.class);
		intent.putExtra("tradeReq", tradeReq);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onQueryCardValidity4Failure(String errorInfo) {
		cancleProgressDialog();
		submitButton.setEnabled(true);
		messageDialog = new MessageDialog(TradeVerifivtionActivity.this);
		messageDialog.setTitle("资料认证");
		messageDialog.setMessage(errorInfo);
		messageDialog.setLeftButton("取消", new DismissDialogClickListener(
				TradeVerifivtionActivity.this));
		messageDialog.setRightButton("拍照认证",
				new OpenTakePictureClickListener(TradeVerifivtionActivity.this));
	}

}
