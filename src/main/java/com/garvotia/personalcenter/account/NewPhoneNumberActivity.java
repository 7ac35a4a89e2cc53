/*
 * Second step of changing the bound phone number: the user enters a new number, requests an SMS
 * code, and submits. ObtainVerificationCode checks the number and asks BaseGetVerificationCodeUtil
 * to send a code. onSearchSuccess then stores the returned sid, which SubmitPhone requires.
 * SubmitPhone posts number, code and sid to the CheckVerifyCode service, and
 * UpdateLinkPhoneHandler takes the reply and chains the actual number update. Between onCreate and
 * onDestroy, SmsCodeObserver watches the SMS store and fills the code field itself.
 */
package com.garvotia.personalcenter.account;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.listener.BaseGetVerificationCodeListener;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.util.BaseGetVerificationCodeUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.TimerButton;
import com.garvotia.personalcenter.function.commoncard.view.CompleteDialog;
import com.garvotia.system.entity.CheckVerifyCodeEntityReq;
import com.garvotia.system.entity.GetVerifyCodeEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * 更改手机号码第二步-输入新手机号码
 *
 */
@SuppressLint("HandlerLeak") 
public class NewPhoneNumberActivity extends BaseActivity implements BaseGetVerificationCodeListener {

	/**更改绑定的手机号*/
	EditText phoneEditText;
	/**验证码*/
	EditText codeEditText;
	
	ActionBarTextView actionBar;
	
	/**
	 * Last value read from the phone field, set by both ObtainVerificationCode and SubmitPhone.
	 * The update handlers and the success tip read it later, so it must hold the submitted number
	 * when the replies arrive.
	 */
	String phoneNumber;
	String code;
	
	String defaultText = "";
	
	/**提示*/
	TextView tipView;
	
	/**验证码按钮*/
	TimerButton timerButton;
	
	/**提交按钮*/
	CustomColorsButton submitButton;
	
	/**提交成功，完成的Dialog*/
	CompleteDialog completeDialog;
	
	/**判断修改是否成功*/
	Handler handler;
	
	/**
	 * 监听验证码的变化
	 */
	SmsCodeObserver smsObserver;
	
	/**
	 * SID鉴权码
	 */
	String sid;
	
	/**
	 * 获取验证码工具类
	 */
	BaseGetVerificationCodeUtil verificationUtil;
	
	/**
	 * Rejects an empty field with one tip and any length other than exactly 11 characters with
	 * another; a 10-character entry, for instance, shows "请填写正确的手机号". Only a valid number starts
	 * the countdown and sends the request, whose outcome comes back through onSearchSuccess or
	 * onSearchFailure.
	 */
	public void ObtainVerificationCode(View view){
		phoneNumber = phoneEditText.getText().toString();
		if (StringUtil.isEmpty(phoneNumber)) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请填写手机号");
		} else if (!(phoneNumber.length() == 11)) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请填写正确的手机号");
		} else {
			timerButton.startCountDown();
			
			GetVerifyCodeEntityReq entityReq = new GetVerifyCodeEntityReq();
			entityReq.setMobile(phoneNumber);
			entityReq.setFailureMinutes("30");
			entityReq.setMsg("修改手机号");
			// Removing the "Android_" prefix leaves "10000" as the top agent ID.
			entityReq.setTopAgentID("Android_10000".replace("Android_", ""));
			
			verificationUtil.getVerificationCodeHandler(entityReq);
		}
	}
	
	/**
	 * 提交并更新手机号到服务器中
	 * @param view
	 */
	public void SubmitPhone(View view){
		// Refuses to submit until onSearchSuccess has stored a sid, and here the number need only
		// be at least 11 characters long, unlike the exactly-11 check in ObtainVerificationCode.
		UIUtils.hideInputMethod(view);
		
		phoneNumber = phoneEditText.getText().toString();
		code = codeEditText.getText().toString();
		
		if(StringUtil.isEmpty(sid)){
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请获取验证码");
		}else if(!(phoneNumber.length() >= 11)){
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请正确填写手机号");
		}else{
			showProgressDialog();
			
			// A new handler is built for each submit; it is created on the UI thread, so the
			// CheckVerifyCode reply is handled there.
			handler = new UpdateLinkPhoneHandler(this);
			
			CheckVerifyCodeEntityReq entityReq = new CheckVerifyCodeEntityReq();
			entityReq.setCode(code);
			entityReq.setSid(sid);
			entityReq.setMobile(phoneNumber);
			
			BaseRequest<CheckVerifyCodeEntityReq> request = new BaseRequest<CheckVerifyCodeEntityReq>(entityReq);
			String postData = JacksonMapper.object2json(request);
			
			String callURL = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/CheckVerifyCode";
			// The progress dialog shown above is cancelled by UpdateLinkPhoneHandler as soon as
			// the reply message arrives.
			NetWorkPostThread thread = new NetWorkPostThread(callURL, handler, postData);
			ThreadUtil.submit(thread);
		}
	}

	/**
	 * Looks up the form views and repeats the action bar setup already done in onCreate.
	 * submitButton, phoneEditText and codeEditText must be assigned here before onCreate builds
	 * TextChangedListenerUtil around them.
	 */
	public void initView() {
		phoneEditText = (EditText) findViewById(R.id.new_phonenumber_number);
		codeEditText = (EditText) findViewById(R.id.new_phonenumber_code);
		actionBarTextView = (ActionBarTextView) findViewById(R.id.new_phonenumber_actionbar);
		onConfigureActionBar(actionBarTextView);
		
		tipView = (TextView) findViewById(R.id.tip_layout);
		timerButton = (TimerButton) findViewById(R.id.verification_code_button);
		submitButton = (CustomColorsButton) findViewById(R.id.sure_button);
	}

	protected void onConfigureActionBar(ActionBarTextView actionbar) {
		actionbar.setTitle("更改绑定手机");
		actionbar.hideRightActionButton();
		actionbar.setLeftActionButton(R.drawable.back_button, new NewPhoneNumberBackClickListener(this));
	}

	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ExitApplication.getInstance().addTradeActivity(this);
		
		setContentView(R.layout.new_phonenumber);
		
		actionBar = (ActionBarTextView) findViewById(R.id.new_phonenumber_actionbar);
		onConfigureActionBar(actionBar);
		
		// The observer gets a Handler made on the UI thread, so its onChange runs there and may
		// write to codeEditText directly.
		smsObserver = new SmsCodeObserver(this, new Handler());

		
		// notifyForDescendants is true, so changes anywhere under the SMS provider, including the
		// inbox, trigger the observer.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		
		initView();
		
		// 获取验证码工具类
		verificationUtil = BaseGetVerificationCodeUtil.getVerificationCodeUtil(mContext, this);
		
		// Must follow initView, which assigns the button and both fields passed in here.
		TextChangedListenerUtil changedListenerUtil = new TextChangedListenerUtil(submitButton);
		changedListenerUtil.addEditText(phoneEditText);
		changedListenerUtil.addEditText(codeEditText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and unregisters the SMS observer, which would otherwise keep firing
		// with a reference to this destroyed activity.
		timerButton.destroy();
		
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	public void onSearchSuccess(String sid) {
		tipView.setVisibility(View.VISIBLE);
		tipView.setText("验证码已下发至" + SeqNoTools.getPhoneNumberString(phoneNumber) + ",请完成验证");
		
		this.sid = sid;
	}

	@Override
	public void onSearchFailure(String m_sError) {
		// sid is left as it was, so a sid from an earlier successful request still lets
		// SubmitPhone proceed.
		tipView.setVisibility(View.VISIBLE);
		tipView.setText("获取验证码失败");
		showToast(m_sError);
	}

	/**
	 * Left empty because this screen checks the code by posting to CheckVerifyCode in SubmitPhone
	 * rather than through verificationUtil.
	 */
	@Override
	public void onSubmitVerificationCodeSuccess() {
		
	}

	@Override
	public void onSubmitVerificationCodeFailure(String m_sError) {
		
	}
	
}
