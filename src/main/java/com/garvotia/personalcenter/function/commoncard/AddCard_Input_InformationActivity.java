/*
 * Finishes binding a card by taking the BaseCardReq stored under "addUsedCardReq" and gathering a
 * mobile number, an SMS code and, for any card type other than "1", an expiry month and year plus
 * a CVV. obtainClick requests a code, and onSearchSuccess stores the returned sid. nextStepButton
 * will not submit until a sid exists; it then sends the sid, code and mobile for checking.
 * onSubmitVerificationCodeSuccess completes the request and calls requestAddCard. The result
 * arrives in onAddCardSuccess or onBaseCardFailure, and each shows a CompleteDialog whose button
 * closes the screen.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.base.view.TimerButton;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.personalcenter.function.commoncard.util.BaseCardUtil;
import com.garvotia.personalcenter.function.commoncard.view.CompleteDialog;
import com.garvotia.personalcenter.function.listener.BaseCardListener;
import com.garvotia.system.entity.CheckVerifyCodeEntityReq;
import com.garvotia.system.entity.GetVerifyCodeEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;

import java.util.List;

/**
 * 功能：填写手机号,发送验证码,验证成功,自动绑卡
 * **/
public class AddCard_Input_InformationActivity extends BaseActivity implements BaseGetVerificationCodeListener,BaseCardListener {
	
	BaseGetVerificationCodeUtil verificationCodeUtil;
	
	EditText mobileEdit;
	
	EditText codeEdit;
	
	EditText cvvEdit;
	
	LinearLayout cvvLayout;
	
	CustomColorsButton submitButton;
	
	TimerButton timerButton;
	
	/**
	 * Stays unset until onSearchFailure's counterpart onSearchSuccess runs, and each later success
	 * overwrites it, so only the latest sid is sent. nextStepButton requires it before anything
	 * else is submitted.
	 */
	String sid;
	
	MessageDialog messageDialog;
	
	Spinner monthSpinner;
	
	Spinner yearSpinner;

	BaseCardUtil cardUtil;
	
	/**
	 * Used with year in nextStepButton: each is compared with its spinner placeholder label, and
	 * the two are joined as year followed by month to form the validity date.
	 */
	String month;
	
	String year;
	
	String[] monthOptions;
	
	String[] yearOptions;
	
	/**
	 * Assigned in onCreate before initView runs, because initView reads its card type.
	 */
	BaseCardReq cardReq;
	
	CompleteDialog completeDialog;
	
	TextView hintText;
	
	View cvvLabel;
	
	View validityLabel;
	
	LinearLayout validityLayout;
	
	public void initView() {
		actionBarTextView=(ActionBarTextView)findViewById(com.garvotia.R.id.action_bar);
		onConfigureActionBar(actionBarTextView);
		
		monthSpinner = (Spinner) findViewById(R.id.monthSpinner);
		
		yearSpinner = (Spinner) findViewById(R.id.yearSpinner);
		
		cvvEdit = (EditText)findViewById(R.id.cvvEdit);
		
		mobileEdit = (EditText) findViewById(R.id.mobileEdit);
		
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		
		submitButton = (CustomColorsButton) findViewById(R.id.nextButton);
		
		timerButton = (TimerButton) findViewById(R.id.timerButton);
		
		hintText  = (TextView) findViewById(R.id.hintText);
		
		cvvLabel = findViewById(R.id.cvvLabel);
		
		validityLabel = findViewById(R.id.validityLabel);
		
		validityLayout = (LinearLayout) findViewById(R.id.validityLayout);
		
		cvvLayout = (LinearLayout) findViewById(R.id.cvvLayout);
		
		TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(submitButton);
		
		textChangedListenerUtil.addEditText(mobileEdit);
		
		textChangedListenerUtil.addEditText(codeEdit);
		
		verificationCodeUtil = BaseGetVerificationCodeUtil.getVerificationCodeUtil(mContext, this);
		
		cardUtil = BaseCardUtil.getBaseCardUtilInstantiation(mContext, this);
		
		// The expiry and CVV views are made visible, and the CVV field is registered with
		// textChangedListenerUtil, only for card types other than "1". For type "1" those views
		// keep their layout visibility.
		if (!cardReq.getCardType().equals("1")) {
			
			cvvLabel.setVisibility(View.VISIBLE);
			
			validityLabel.setVisibility(View.VISIBLE);
			
			validityLayout.setVisibility(View.VISIBLE);
			
			cvvLayout.setVisibility(View.VISIBLE);
			
			textChangedListenerUtil.addEditText(cvvEdit);
		}
		

		//获取年份
		yearOptions = res.getStringArray(R.array.year_options);
		
		//创建一个适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.trade_item_spinner, yearOptions);
		//绑定适配器，监听事件
		yearSpinner.setAdapter(adapter);
		yearSpinner.setOnItemSelectedListener(new CardSpinnerOneSelectListener(this));
		
		//获取月份
		monthOptions = res.getStringArray(R.array.month_options);
		
		//创建一个适配器
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.trade_item_spinner, monthOptions);
		//绑定适配器，监听事件
		monthSpinner.setAdapter(adapter1);
		monthSpinner.setOnItemSelectedListener(new CardSpinnerTwoSelectListener(this));
		
	}

	public void nextStepButton(View v) {
		
		String code = codeEdit.getText().toString();
		
		// This is the same card type test as in initView, so only fields that are shown get
		// validated. A placeholder in either spinner, or a CVV shorter than 3 characters, stops
		// submission with a hint.
		if (!cardReq.getCardType().equals("1")) {
			
			if (year.equals("年份")) {
				
				hintText.setVisibility(View.VISIBLE);
				
				hintText.setText("请选择银行卡有效期");
				
				return;
			}
			
			if (month.equals("月份")) {
				
				hintText.setVisibility(View.VISIBLE);
				
				hintText.setText("请选择银行卡有效期");
				
				return;
			}
			

			if (cvvEdit.getText().length() < 3) {
				
				hintText.setVisibility(View.VISIBLE);
				
				hintText.setText("CVV码不能少于3位");
				
				return;
			}
			
		}
		
		// An empty sid means no code request has succeeded yet, so there is nothing to verify the
		// code against.
		if (StringUtil.isEmpty(sid)) {
			
			hintText.setVisibility(View.VISIBLE);
			
			hintText.setText("请先获取验证码");
			
			return;
		}
		
		// Disabled only after every check passes. onSubmitVerificationCodeFailure re-enables it,
		// while on success it stays off through the add-card request.
		submitButton.setEnabled(false);
		
		hintText.setVisibility(View.INVISIBLE);
		
		UIUtils.hideInputMethod(v);
		
		CheckVerifyCodeEntityReq verifyCodeEntityReq = new CheckVerifyCodeEntityReq();
		
		verifyCodeEntityReq.setSid(sid);
		
		verifyCodeEntityReq.setCode(code);
		
		verifyCodeEntityReq.setMobile(mobileEdit.getText().toString());
		
		verificationCodeUtil.submitVerificationCodeHandler(verifyCodeEntityReq);
	}

	public void obtainClick(View v) {
		
		UIUtils.hideInputMethod(v);
		
		String mobile = mobileEdit.getText().toString();
		
		// Only the length is checked, so any input of 11 or more characters passes.
		if(mobile.length()  < 11)
		{
			hintText.setVisibility(View.VISIBLE);
			
			hintText.setText("请输入正确的手机号");
			
			return;
		}
		
		hintText.setVisibility(View.INVISIBLE);
		
		// The countdown starts before the request is sent, and onSearchFailure does not touch the
		// timer button.
		timerButton.startCountDown();
		
		GetVerifyCodeEntityReq getVerifyCodeEntityReq = new GetVerifyCodeEntityReq();
		
		getVerifyCodeEntityReq.setMobile(mobile);
		//验证码失败时间
		getVerifyCodeEntityReq.setFailureMinutes("30");
		//验证码内容
		getVerifyCodeEntityReq.setMsg("添加常用卡");
		// Removing the "Android_" prefix leaves "10000" as the top agent id.
		getVerifyCodeEntityReq.setTopAgentID("Android_10000".replace("Android_", "")); 
		verificationCodeUtil.getVerificationCodeHandler(getVerifyCodeEntityReq);
		
	}
	
	public void showBackMessage() {
		
		// This is the same confirmation as on the card number screen, but its inline listeners
		// read the messageDialog field.
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage("您填写的内容尚未提交及保存,您确定要返回吗？");
		messageDialog.setTitle("提示信息");
		messageDialog.setLeftButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.setRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		showBackMessage();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("添加新认证卡");
		actionBarTextView.setLeftActionButton(
				R.drawable.header_back_selector,
				new BackClickListener2(this));
		actionBarTextView.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.add_card_input_ealidity);
		
		cardReq = (BaseCardReq) this.getIntent().getExtras().get("addUsedCardReq");
		
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ties the timer button to the activity lifecycle so it is told when the screen is
		// destroyed.
		timerButton.destroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears any earlier hint whenever the screen returns to the foreground.
		hintText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSearchFailure(String errorMessage) {
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(errorMessage);
	}

	@Override
	public void onSearchSuccess(String sid) {
		this.sid = sid;
		
		hintText.setVisibility(View.VISIBLE);
		
		String mobile = mobileEdit.getText().toString();
		// The hint shows the number as formatted by SeqNoTools.getPhoneNumberString.
		String phoneNumberStr = SeqNoTools.getPhoneNumberString(mobile);
		hintText.setText("验证码已下发至"+phoneNumberStr+"，请完成验证");
	}

	@Override
	public void onSubmitVerificationCodeFailure(String errorMessage) {
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(errorMessage);
		submitButton.setEnabled(true);
	}

	@Override
	public void onSubmitVerificationCodeSuccess() {
		//发送添加卡请求
		cardReq.setCardholderMobile(mobileEdit.getText().toString());
		// The dealer id comes from the locally cached user info, while the card number screen read
		// the name and ID from the server copy.
		cardReq.setpTDealerID(CacheUtil.getUserInfoFromLocal(mContext).getComId());
		cardReq.setSid("");
		// The CVV is copied for every card type. The validity date is set only for types other
		// than "1", as the year entry followed directly by the month entry with no separator.
		cardReq.setcVV(cvvEdit.getText().toString());
		cardReq.setCardholderMobile(mobileEdit.getText().toString());
		if (!cardReq.getCardType().equals("1")) {
			cardReq.setValidityDate(new StringBuilder(String.valueOf(year)).append(month).toString());
		}
		cardReq.setCardOperateType("1");
		cardUtil.requestAddCard(cardReq);
	}

	@Override
	public void onDeleteCardSuccess() {
		//申请删除卡返回结果
	}

	@Override
	public void onAddCardSuccess() {
		// Only a card bound as the user's own sets this shared flag, which
		// CommonCardManagementActivity also sets after a delete.
		if (cardReq.isSelf()) {
			CacheUtil.isQueryNoCard = true;
		}
		
		completeDialog = new CompleteDialog(mContext);
		completeDialog.setMessage(R.drawable.alert_icon_finish, "银行卡验证成功");
		completeDialog.setLeftButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				completeDialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void onBaseCardFailure(String errorMessage) {
		// Both outcomes finish this screen once the dialog is dismissed, and the card number
		// screen underneath re-enables its button in onResume.
		completeDialog = new CompleteDialog(mContext);
		completeDialog.setMessage(R.drawable.alert_icon_error, errorMessage);
		completeDialog.setLeftButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				completeDialog.dismiss();
				finish();
			}
		});
		
	}

	@Override
	public void onQueryCardSuccess(List<BaseCardReq> cardReqList) {
		//申请查询卡返回结果
	}
}
