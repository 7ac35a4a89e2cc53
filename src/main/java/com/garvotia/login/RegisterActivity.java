/*
 * First registration step: collects a contact name, ID card number, phone number and SMS code.
 * getcode asks BaseGetVerificationCodeUtil to send a code, and onSearchSuccess stores the returned
 * sid. next checks field lengths and that a sid exists, then DealerIsExist posts the phone number
 * with a RegisterCodeResultHandler waiting for the reply. checkcode submits sid, code and phone,
 * and on success the name, ID and phone are passed to PassWordActivity.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.garvotia.system.entity.CheckVerifyCodeEntityReq;
import com.garvotia.system.entity.DealerIsExistEntityReq;
import com.garvotia.system.entity.GetVerifyCodeEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class RegisterActivity extends BaseActivity implements
		BaseGetVerificationCodeListener {

	ActionBarTextView actionBar;
	BaseGetVerificationCodeUtil verificationCodeUtil;
	LinearLayout codeLayout;// 短信验证码输入框的区域
	TextView errorView;// 错误信息输出视图
	String name;// 联系人姓名
	EditText nameEdit;
	private EditText idCardEdit;
	EditText phoneEdit;
	private EditText codeEdit;
	TimerButton timerButton;
	private CustomColorsButton submitButton;
	private String idCard;// 身份证号
	private String phone;// 手机号
	private String verifyCode;// 短信验证码
	private String sid;// 服务器下发的验证码标识
	Handler dealerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ExitApplication.getInstance().addTradeActivity(this);
		actionBar = (ActionBarTextView) findViewById(R.id.action_bar_layout);
		onConfigureActionBar(actionBar);
		codeLayout = (LinearLayout) findViewById(R.id.code_layout);
		errorView = (TextView) findViewById(R.id.error);
		nameEdit = (EditText) findViewById(R.id.name);
		idCardEdit = (EditText) findViewById(R.id.id_card);
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		timerButton = (TimerButton) findViewById(R.id.register_btn_get_verification_code);
		submitButton = (CustomColorsButton) findViewById(R.id.submit);
		nameEdit.requestFocus();
		verificationCodeUtil = BaseGetVerificationCodeUtil
				.getVerificationCodeUtil(mContext, this);
		timerButton.setOnClickListener(new RegisterPhoneCodeClickListener(this));
		nameEdit.addTextChangedListener(textWatcher);
		TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(
				submitButton);
		textChangedListenerUtil.addEditText(nameEdit);
		textChangedListenerUtil.addEditText(idCardEdit);
		textChangedListenerUtil.addEditText(phoneEdit);
		textChangedListenerUtil.addEditText(codeEdit);
	}

	/**
	 * Field initializers run before onCreate, so this watcher already exists when onCreate
	 * attaches it to nameEdit.
	 */
	private TextWatcher textWatcher = new RegisterNameTextWatcher(this);

	@Override
	protected void onResume() {
		super.onResume();
		errorView.setVisibility(View.INVISIBLE);
		// Re-enables submit and hides old errors whenever the screen returns, for example after
		// coming back from PassWordActivity.
		submitButton.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerButton.destroy();
	}

	/**
	 * Back does nothing here; leaving goes through the "取消注册" action button.
	 */
	@Override
	public void onBackPressed() {
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(R.string.title_activity_register);
		actionBar.setLeftActionButtonText("取消注册", new RegisterCancelClickListener(this));
		actionBar.hideRightActionButton();
	}

	/**
	 * 校验注册信息
	 */
	public void next(View view) {
		UIUtils.hideInputMethod(view);
		name = nameEdit.getText().toString();
		idCard = idCardEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		verifyCode = codeEdit.getText().toString();
		// Checks only lengths, ID first, then phone, then sid. For example, a 17-character ID
		// fails before the phone is looked at. sid is set only in onSearchSuccess, so next cannot
		// proceed until a code request has succeeded.
		if (idCard.length() != 18) {
			errorView.setVisibility(View.VISIBLE);
			errorView.setText("请正确填写身份证号码");
		} else if (phone.length() != 11) {
			errorView.setVisibility(View.VISIBLE);
			errorView.setText("请正确填写手机号码");
		} else if (StringUtil.isEmpty(sid)) {
			errorView.setVisibility(View.VISIBLE);
			errorView.setText("请获取验证码");
		} else {
			DealerIsExist();
		}
	}

	/** 判断用户是否已存在 */
	@SuppressLint("HandlerLeak")
	public void DealerIsExist() {
		// A new handler is stored in the field on each call and receives the DealerIsExist reply.
		dealerHandler = new RegisterCodeResultHandler(this);
		DealerIsExistEntityReq dealerIsExistEntityReq = new DealerIsExistEntityReq();
		dealerIsExistEntityReq.setLinkphone(phone);

		BaseRequest<DealerIsExistEntityReq> requst = new BaseRequest<DealerIsExistEntityReq>(
				dealerIsExistEntityReq);
		String requstJson = JacksonMapper.object2json(requst);

		String url = CacheUtil.getAppConfig(this).getEosServiceUrl()
				+ "/DealerIsExist";
		NetWorkPostThread thread = new NetWorkPostThread(url, dealerHandler,
				requstJson);
		ThreadUtil.submit(thread);
	}

	/**
	 * 获取验证码
	 */
	public void getcode() {
		phone = phoneEdit.getText().toString();
		GetVerifyCodeEntityReq req = new GetVerifyCodeEntityReq();
		req.setMobile(phone);
		// Requests the code with "30" failure minutes and a "注册" label. The agent id is the device
		// key LoginActivity sends with its "Android_" prefix removed, which gives "10000".
		req.setFailureMinutes("30");
		req.setMsg("注册");
		req.setTopAgentID("Android_10000".replace("Android_", ""));
		verificationCodeUtil.getVerificationCodeHandler(req);
	}

	/**
	 * 提交验证码
	 */
	public void checkcode() {
		CheckVerifyCodeEntityReq req = new CheckVerifyCodeEntityReq();
		req.setSid(sid);
		req.setCode(verifyCode);
		req.setMobile(phone);
		verificationCodeUtil.submitVerificationCodeHandler(req);
		// The progress dialog is shown after the submit; both submit callbacks cancel it.
		showProgressDialog(); // 显示进度条
	}

	@Override
	public void onSearchSuccess(String message) {
		errorView.setVisibility(View.VISIBLE);
		errorView.setText("验证码已下发至"
				+ SeqNoTools.getPhoneNumberString(phone) + ",请完成验证");
		// The success message is kept as the sid that next requires and checkcode sends back.
		sid = message;
	}

	@Override
	public void onSearchFailure(String message) {
		errorView.setVisibility(View.VISIBLE);
		errorView.setText(message);
	}

	@Override
	public void onSubmitVerificationCodeSuccess() {
		cancleProgressDialog();
		// These extra keys are the ones PassWordActivity reads in its onCreate.
		Intent intent = new Intent(this, PassWordActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("userid", idCard);
		intent.putExtra("phone", phone);
		startActivity(intent);
	}

	@Override
	public void onSubmitVerificationCodeFailure(String message) {
		cancleProgressDialog();
		errorView.setVisibility(View.VISIBLE);
		errorView.setText(message);
	}

}
