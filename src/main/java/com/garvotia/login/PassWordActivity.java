/*
 * Collects a login password and a pay password, each typed twice, for a merchant whose name, phone
 * and id number arrive as intent extras from RegisterActivity. next validates both pairs and only
 * then calls register. register hashes both passwords with MD5 and posts a CreateDealer request on
 * a worker thread, with a RegisterResultHandler receiving the reply. The submit button is tied to
 * all four fields through TextChangedListenerUtil.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MD5Util;
import com.garvotia.base.tools.StringUtil;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.system.entity.RegisterEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class PassWordActivity extends BaseActivity{
	
	ActionBarTextView actionBar;
	EditText loginPwdEdit;
	EditText confirmLoginPwdEdit;
	private EditText payPwdEdit;
	private EditText confirmPayPwdEdit;
	CustomColorsButton submitButton;
	String username;
	private String phone;
	private String userId;
	TextView errorView;
	private String loginPwd;
	String confirmLoginPwd;
	private String payPwd;
	private String confirmPayPwd;
	/**
	 * Static, so it is shared by every instance; next sets it to "bandcard" on each click that
	 * passes the fast-click check.
	 */
	public static String flag;
	Handler handler;
	MessageDialog messageDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		ExitApplication.getInstance().addTradeActivity(this);
		Intent intent = getIntent();
		// These keys must match the extras that RegisterActivity.onSubmitVerificationCodeSuccess
		// puts: name, phone and userid.
		username = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		userId = intent.getStringExtra("userid");
		loginPwdEdit = (EditText) findViewById(R.id.loginpwd);
		confirmLoginPwdEdit = (EditText) findViewById(R.id.confirmloginpwd);
		payPwdEdit = (EditText) findViewById(R.id.paypwd);
		confirmPayPwdEdit = (EditText) findViewById(R.id.confirmpaypwd);
		submitButton = (CustomColorsButton) findViewById(R.id.submit);
		loginPwdEdit.requestFocus();
		errorView = (TextView) findViewById(R.id.error);
		actionBar = (ActionBarTextView) findViewById(R.id.action_bar_layout);
		onConfigureActionBar(actionBar);
		// The focus listener is attached to the pay password field only.
		payPwdEdit.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
		TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(submitButton);
		textChangedListenerUtil.addEditText(loginPwdEdit);
		textChangedListenerUtil.addEditText(confirmLoginPwdEdit);
		textChangedListenerUtil.addEditText(payPwdEdit);
		textChangedListenerUtil.addEditText(confirmPayPwdEdit);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides any earlier validation message each time the screen returns to the foreground.
		errorView.setVisibility(View.INVISIBLE);
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(R.string.set_pwd_title);
		actionBar.setLeftActionButton(R.drawable.website_arrow_back,
				new ExitRegisterClickListener(this));
		actionBar.hideRightActionButton();
	}
	
	/**注册商户信息*/
	public void register(){
		// Relies on next having already filled loginPwd and payPwd from the fields; both are
		// hashed with MD5 before they leave the device.
		showProgressDialog();
		handler = new RegisterResultHandler(this);
		
		RegisterEntityReq registerEntityReq = new RegisterEntityReq();
		registerEntityReq.setLinkMan(username);
		registerEntityReq.setLinkPhone(phone);
		registerEntityReq.setUserIdentityCard(userId);
		registerEntityReq.setLoginPwd(MD5Util.getMD5Str(loginPwd));
		registerEntityReq.setPayPwd(MD5Util.getMD5Str(payPwd));
		BaseRequest<RegisterEntityReq> requst = new BaseRequest<RegisterEntityReq>(registerEntityReq);
		String requstJson = JacksonMapper.object2json(requst);
		String url = CacheUtil.getAppConfig(this).getEosServiceUrl() + "/CreateDealer";
		NetWorkPostThread thread = new NetWorkPostThread(url, handler, requstJson);
		ThreadUtil.submit(thread);
	}
	
	public void next(View view) {
		// Clicks that UIUtils.isFastClick reports as too quick are ignored entirely.
		if (!UIUtils.isFastClick()) {
			flag = "bandcard";
			UIUtils.hideInputMethod(view);
			loginPwd = loginPwdEdit.getText().toString();
			confirmLoginPwd = confirmLoginPwdEdit.getText().toString();
			payPwd = payPwdEdit.getText().toString();
			confirmPayPwd = confirmPayPwdEdit.getText().toString();
			// Checks run in order and stop at the first failure: login pair format, login pair
			// match, pay pair format, pay pair match. For example, two valid login entries that
			// differ report the login mismatch without looking at the pay fields.
			if (StringUtil.isPwd(loginPwd) && StringUtil.isPwd(confirmLoginPwd)) {
				if (!loginPwd.equals(confirmLoginPwd)) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setText("两次输入的登录密码不一致");
				} else {
					if (StringUtil.isPwd(payPwd) && StringUtil.isPwd(confirmPayPwd)) {
						if (!payPwd.equals(confirmPayPwd)) {
							errorView.setVisibility(View.VISIBLE);
							errorView.setText("两次输入的支付密码不一致");
						} else {
							register();
						}	
					} else {
						errorView.setVisibility(View.VISIBLE);
						errorView.setText("支付密码不能为纯数字，且不可少于6位");		
					}
				}
			} else {
				errorView.setVisibility(View.VISIBLE);
				errorView.setText("登陆密码不能为纯数字，且不可少于6位");
			}
		}
	}
}
