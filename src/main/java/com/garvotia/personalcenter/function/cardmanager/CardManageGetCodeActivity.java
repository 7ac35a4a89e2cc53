/*
 * Verifies the user by an SMS code before the withdrawal card is rebound. GetCodeClickListener
 * calls getcode, which sends a request built from cached user data to verificationCodeUtil. The
 * util, given this activity as listener, answers through onSearchSuccess or onSearchFailure, and a
 * success stores sid. SubmitCodeClickListener copies the typed code into code and calls checkcode
 * only once sid is set, so the mobile and sid from the earlier request are reused. A successful
 * check opens BindCardActivity with a flag chosen from the merchant status.
 */
package com.garvotia.personalcenter.function.cardmanager;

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
import com.garvotia.login.BindCardActivity;
import com.garvotia.system.entity.CheckVerifyCodeEntityReq;
import com.garvotia.system.entity.GetVerifyCodeEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.wallet.entity.MerchantInformation;

/**
 * description:验证码界面
 */
public class CardManageGetCodeActivity extends BaseActivity implements BaseGetVerificationCodeListener {
	ActionBarTextView actionBar;
	TextView corpNameText, tipText;
	EditText codeEditText;
	TimerButton getCodeButton;
	CustomColorsButton submitButton;
	// 流水号
	String sid;
	// 电话号码
	private String mobile;
	// 验证码
	String code;
	// 商户信息
	MerchantInformation merchantInfo;
	public String flag;

	// 验证工具类
	BaseGetVerificationCodeUtil verificationCodeUtil;

	@Override
	public void onSearchSuccess(String sid) {
		tipText.setVisibility(View.VISIBLE);
		tipText.setText("验证码已下发至" + SeqNoTools.getPhoneNumberString(mobile) + ",请完成验证");
		// Kept for checkcode; a non-empty sid is what SubmitCodeClickListener tests to know that a
		// code was requested.
		this.sid = sid;
	}

	@Override
	public void onSearchFailure(String message) {
		tipText.setVisibility(View.VISIBLE);
		tipText.setText("获取验证码失败");
		showToast(message);
	}

	@Override
	public void onSubmitVerificationCodeSuccess() {
		// Status "1" or "2" selects "bindcardonce"; any other value, for example "3", selects
		// "correctcard". Either way the result goes to BindCardActivity as the flag extra.
		if (merchantInfo.getStatus().equals("1") || merchantInfo.getStatus().equals("2")) {
			flag = "bindcardonce";
		} else {
			flag = "correctcard";
		}
		Intent i = new Intent(this, BindCardActivity.class);
		i.putExtra("flag", flag);
		i.putExtra("CheckStatus", "neverStatus");
		startActivity(i);
		// The progress dialog opened in checkcode is closed after the next screen starts; this
		// activity is not finished, so Back returns here.
		cancleProgressDialog();
	}

	@Override
	public void onSubmitVerificationCodeFailure(String message) {
		cancleProgressDialog();
		showToast(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pb_personal_bindcard_suoshuinformation_code);
		actionBar = (ActionBarTextView) this.findViewById(R.id.public_action_bar);
		onConfigureActionBar(actionBar);
		ExitApplication.getInstance().addTradeActivity(this);
		// Merchant info is read once here; the corp name below and the status used after a
		// successful check both come from this copy.
		merchantInfo = CacheUtil.getMerchantInformation(mContext);
		tipText = (TextView) findViewById(R.id.public_tip_message);
		corpNameText = (TextView) findViewById(R.id.get_code_merchant_name);
		codeEditText = (EditText) findViewById(R.id.get_code_verification_code);
		getCodeButton = (TimerButton) findViewById(R.id.get_code_get_code_button);
		submitButton = (CustomColorsButton) findViewById(R.id.get_code_enter_button);
		TextChangedListenerUtil editTextUtil = new TextChangedListenerUtil(submitButton);
		editTextUtil.addEditText(codeEditText);
		// 设置商户名称
		if (!StringUtil.isEmpty(merchantInfo.getCorpName())) {
			corpNameText.setText(merchantInfo.getCorpName());
		}
		// Passing this activity as the listener routes the request and check results back to the
		// four callbacks above.
		verificationCodeUtil = BaseGetVerificationCodeUtil.getVerificationCodeUtil(mContext,this);
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
		submitButton.setOnClickListener(new SubmitCodeClickListener(this));
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("提现卡管理");
		actionBar.setLeftActionButton(R.drawable.style_back_selector, new GetCodeBackClickListener(this));
		actionBar.hideRightActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getCodeButton.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any tip from an earlier request each time the screen comes back to the front.
		tipText.setVisibility(View.GONE);
	}
	@SuppressLint("HandlerLeak")
	public void getcode() {// 调获取验证码接口
		// Mobile comes from local user info while the dealer id comes from server user info;
		// mobile is also reused by checkcode.
		mobile = CacheUtil.getUserInfoFromLocal(mContext).getMobile();
		GetVerifyCodeEntityReq req = new GetVerifyCodeEntityReq();
		req.setMobile(mobile);
		req.setFailureMinutes("30");
		req.setMsg("绑定提现卡");
		req.setPtDealerID(CacheUtil.getUserInfoFromServer(mContext).getComId());
		verificationCodeUtil.getVerificationCodeHandler(req);
	}

	public void checkcode() {// 校验验证码
		CheckVerifyCodeEntityReq req = new CheckVerifyCodeEntityReq();
		req.setSid(sid);
		req.setCode(code);
		req.setMobile(mobile);
		showProgressDialog();
		verificationCodeUtil.submitVerificationCodeHandler(req);
	}

}
