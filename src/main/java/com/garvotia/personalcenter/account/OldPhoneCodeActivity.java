/*
 * First step of changing the bound phone number: proves control of the currently linked number by
 * SMS code. onCreate reads that number from the cached MerchantInformation. ObtainVerificationCode
 * asks BaseGetVerificationCodeUtil to send a code to it, and onSearchSuccess stores the returned
 * sid. modifyPhoneNumber needs that sid and submits sid, typed code and number through the same
 * util. Its success callback opens NewPhoneNumberActivity and finishes this screen.
 */
package com.garvotia.personalcenter.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.listener.BaseGetVerificationCodeListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.util.BaseGetVerificationCodeUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.TimerButton;
import com.garvotia.system.entity.CheckVerifyCodeEntityReq;
import com.garvotia.system.entity.GetVerifyCodeEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.log.LogTools;
import com.garvotia.wallet.entity.MerchantInformation;

/**
 * 更改手机号码第一步-验证旧手机号码
 *
 */
public class OldPhoneCodeActivity extends BaseActivity implements BaseGetVerificationCodeListener {

	EditText codeEditText;
	
	/**旧手机号的String字符串*/
	String linkPhone;
	
	ActionBarTextView actionBar;
	
	/**提示*/
	TextView tipView;
	
	/**验证码按钮*/
	TimerButton timerButton;
	
	/**
	 * Session id from the last successful code request, unset until onSearchSuccess runs;
	 * modifyPhoneNumber will not submit without it.
	 */
	String sid;
	
	CustomColorsButton submitButton;
	
	BaseGetVerificationCodeUtil verificationUtil;
	
	/**
	 * 获取旧手机号的验证码
	 * @param view
	 */
	public void ObtainVerificationCode(View view){
		// No input check is needed because the number comes from the cache. The countdown starts
		// before the request, and the outcome arrives via onSearchSuccess or onSearchFailure.
		timerButton.startCountDown();
		
		GetVerifyCodeEntityReq entityReq = new GetVerifyCodeEntityReq();
		entityReq.setMobile(linkPhone);
		entityReq.setFailureMinutes("30");
		entityReq.setMsg("更改绑定手机");
		// Removing the prefix leaves "10000" as the top agent ID.
		entityReq.setTopAgentID("Android_10000".replace("Android_", ""));
		
		verificationUtil.getVerificationCodeHandler(entityReq);
	}
	
	public void modifyPhoneNumber(View view){
		// Hides any earlier tip first so only the outcome of this attempt is shown.
		tipView.setVisibility(View.GONE);
		if(StringUtil.isEmpty(sid)){
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请获取验证码");
		}else{
			
			CheckVerifyCodeEntityReq entityReq = new CheckVerifyCodeEntityReq();
			entityReq.setSid(sid);
			entityReq.setCode(codeEditText.getText().toString());
			entityReq.setMobile(linkPhone);
			
			// The progress dialog is cancelled in both onSubmitVerificationCodeSuccess and
			// onSubmitVerificationCodeFailure.
			showProgressDialog();
			verificationUtil.submitVerificationCodeHandler(entityReq);
		}
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionbar) {
		actionbar.setTitle("更改绑定手机");
		actionbar.setLeftActionButton(R.drawable.back_button, new OldPhoneCodeBackClickListener(this));
		actionbar.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.old_phone_code);
		actionBar = (ActionBarTextView) findViewById(R.id.wallteActionBar);
		onConfigureActionBar(actionBar);
		
		ExitApplication.getInstance().addTradeActivity(this);
		
		timerButton = (TimerButton) findViewById(R.id.verification_code_button);
		codeEditText = (EditText) findViewById(R.id.inputVerificationCode);
		tipView = (TextView) findViewById(R.id.tip_layout);
		submitButton = (CustomColorsButton) findViewById(R.id.sure_button);

		TextChangedListenerUtil changedListenerUtil = new TextChangedListenerUtil(submitButton);
		changedListenerUtil.addEditText(codeEditText);
		
		// The linked number is read once here; every later request and tip on this screen uses
		// this stored value.
		MerchantInformation merchantInformation = CacheUtil.getMerchantInformation(mContext);
		linkPhone = merchantInformation.getLinkPhone();
		
		LogTools.debug("phonephone" + linkPhone);
		
		// Focus goes straight to the code field, the only text field this screen wires up.
		codeEditText.requestFocus();
		verificationUtil = BaseGetVerificationCodeUtil.getVerificationCodeUtil(mContext, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerButton.destroy();
	}

	/**
	 * 回到界面时隐藏提示信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tipView.setVisibility(View.GONE);
	}

	@Override
	public void onSearchSuccess(String sid) {
		tipView.setVisibility(View.VISIBLE);
		tipView.setText("验证码已下发至" + SeqNoTools.getPhoneNumberString(linkPhone) + ",请完成验证");
		
		this.sid = sid;
	}

	@Override
	public void onSearchFailure(String m_sError) {
		tipView.setVisibility(View.VISIBLE);
		tipView.setText("获取验证码失败");
		showToast(m_sError);
	}

	@Override
	public void onSubmitVerificationCodeSuccess() {
		// This step finishes itself on success, so pressing back in NewPhoneNumberActivity does
		// not return here.
		cancleProgressDialog();
		
		// 跳转新手机号码绑定界面
		Intent intent = new Intent(this, NewPhoneNumberActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSubmitVerificationCodeFailure(String m_sError) {
		// Shows the server's message in the tip. sid is kept, so the user can retype the code and
		// submit again without requesting a new one.
		cancleProgressDialog();
		tipView.setVisibility(View.VISIBLE);
		tipView.setText(m_sError);
	}
	
}
