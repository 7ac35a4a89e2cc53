/*
 * Collects a bank card number, an ID number and a cardholder name, then looks up the first eight
 * card digits through BaseGetCardBinUtil. initView reads the launching intent's "isEnabled" extra
 * to choose a mode: when it is true the name and ID are typed freely, and otherwise they are
 * prefilled from the cached server user info and locked. nextStepButton checks the input lengths
 * and starts the lookup. The answer comes back through onSearchFailure or onSearchSuccess, and on
 * success a BaseCardReq is filled and passed to AddCard_Input_InformationActivity under
 * "addUsedCardReq". The back key and the action bar back button both open the confirmation dialog
 * built in showBackMessage.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.listener.BaseGetCardBinListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.util.BaseGetCardBinUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.system.entity.BankEntityRes;
import com.garvotia.tools.cache.ExitApplication;

/**
 * 功能：根据银行卡卡号，获取所属银行
 * */
public class AddCard_InputCardNumberActivity extends BaseActivity implements BaseGetCardBinListener{
	
	/**
	 * Built only in onSearchSuccess and handed to the next activity as an intent extra.
	 */
	BaseCardReq cardReq;

	/*基础操作工具类*/
	BaseGetCardBinUtil cardBinUtil;
	
	EditText cardholderNameEdit;
	
	EditText certificateNumberEdit;
	
	/*非本人持卡类型*/
	String cardholderName;
	
	EditText cardNumberEdit;
	
	TextView errorText;
	
	CustomColorsButton nextButton;
	
	MessageDialog messageDialog;
	
	/**
	 * initView calls getBoolean on this without a null check, so the activity must be started with
	 * extras, as CommonCardManagementActivity does. Its "isEnabled" flag is read again in
	 * onSearchSuccess to choose where the cardholder name comes from.
	 */
	Bundle intentExtras;
	
	TextView hintText;
	
	/**
	 * Registered on the name field only in the editable mode.
	 */
	private TextWatcher cardholderNameWatcher = new CardholderNameWatcher(this);
	
	private void initView() {
		actionBarTextView=(ActionBarTextView)findViewById(com.garvotia.R.id.action_bar);
		onConfigureActionBar(actionBarTextView);
		
		hintText = (TextView) findViewById(R.id.hintText);
		
		cardholderNameEdit = (EditText) findViewById(R.id.cardholderNameEdit);
		
		cardNumberEdit = (EditText)findViewById(R.id.cardNumberEdit);
		
		errorText = (TextView)findViewById(R.id.errorText);
		
		certificateNumberEdit = (EditText) findViewById(R.id.certificateNumberEdit);
		
		nextButton = (CustomColorsButton)findViewById(R.id.nextButton);
		
		cardBinUtil = BaseGetCardBinUtil.getBaseGetCardBinUtil(mContext, this);
		
		TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(nextButton);
		textChangedListenerUtil.addEditText(cardNumberEdit);
		
		
		intentExtras = this.getIntent().getExtras();
		// In the locked branch the prefilled name and ID fields are registered with
		// textChangedListenerUtil along with the card number. In the editable branch only the card
		// number is registered.
		if (intentExtras.getBoolean("isEnabled")) {
			
			hintText.setText("请绑定持卡人银行卡信息");
			
			cardholderNameEdit.addTextChangedListener(cardholderNameWatcher);
			
			certificateNumberEdit.setEnabled(true);
			
			cardholderNameEdit.setEnabled(true);
			
		}else {
			
			hintText.setText("请绑定持卡人本人的银行卡");
			
			cardholderNameEdit.setText(CacheUtil.getUserInfoFromServer(mContext).getSettlementName());
			
			certificateNumberEdit.setText(CacheUtil.getUserInfoFromServer(mContext).getUserIdentityCard());
			
			cardholderNameEdit.setEnabled(false);
			
			certificateNumberEdit.setEnabled(false);
			
			textChangedListenerUtil.addEditText(certificateNumberEdit);
			
			textChangedListenerUtil.addEditText(cardholderNameEdit);
		}

	}

	public void nextStepButton(View v) {
		UIUtils.hideInputMethod(v);
		// Disabled first so a second tap cannot start another lookup. Each validation failure
		// below re-enables it, and so do onResume, onSearchFailure and the unsupported-card branch
		// of onSearchSuccess.
		nextButton.setEnabled(false);
		
		// Only the length is checked: 15 characters stop here and 16 or more pass. The
		// 16-character minimum also keeps the substring(0, 8) below in range.
		if (cardNumberEdit.getText().length() < 16) {
			
			errorText.setVisibility(View.VISIBLE);
			
			errorText.setText("银行卡号输入有误,请重新输入");
			
			nextButton.setEnabled(true);
			
			return;
			
		}
		
		// The ID number needs at least 18 characters in either mode.
		if (certificateNumberEdit.getText().length() < 18) {
			
			errorText.setVisibility(View.VISIBLE);
			
			errorText.setText("身份证号输入有误,请重新输入");
			
			nextButton.setEnabled(true);
			
			return;
		}
		
		errorText.setVisibility(View.INVISIBLE);
		
		//截取前八位银行号
		String binCardNumber = cardNumberEdit.getText().toString().substring(0, 8);
		
		// Both onSearchFailure and onSearchSuccess close the progress dialog that is shown next.
		cardBinUtil.getCardBin(binCardNumber);
		
		showProgressDialog();
		
	}
	
	public void showBackMessage() {
		
		// A new dialog replaces messageDialog on each call. BackCancelListener and
		// BackConfirmListener reach it through this field, so they act on the latest dialog.
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage("您填写的内容尚未提交及保存,您确定要返回吗？");
		messageDialog.setTitle("提示信息");
		messageDialog.setLeftButton("取消", new BackCancelListener(this));
		messageDialog.setRightButton("确定", new BackConfirmListener(this));
	}

	@Override
	public void onBackPressed() {
		showBackMessage();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("添加新认证卡");
		actionBarTextView.setLeftActionButton(
				R.drawable.header_back_selector,
				new BackClickListener(this));
		actionBarTextView.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.add_card_input_card_number);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A successful lookup leaves the button disabled when it opens the next screen, so the
		// button is re-enabled on return.
		nextButton.setEnabled(true);
	}

	@Override
	public void onSearchFailure(String errorMessage) {
		cancleProgressDialog();
		nextButton.setEnabled(true);
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage(errorMessage);
		messageDialog.setTitle("提示信息");
		messageDialog.setHideLeftButton();
		messageDialog.setRightButton("确定", new SearchFailureDismissListener(this));
	}

	@Override
	public void onSearchSuccess(BankEntityRes bankEntityRes) {
		cancleProgressDialog();
		
		//暂不支持的卡类型
		if (bankEntityRes.getCardtype().equals("4")) {
			
			// For card type "4" the flow stops here: the button is re-enabled and the dialog
			// offers only a dismiss button.
			nextButton.setEnabled(true);
			messageDialog = new MessageDialog(mContext);
			messageDialog.setMessage("暂不支持此卡,请换卡重试!");
			messageDialog.setTitle("提示信息");
			messageDialog.setHideLeftButton();
			messageDialog.setRightButton("确定", new UnsupportedCardDismissListener(this));
			return;
		}
		
		cardReq = new BaseCardReq();
		
		// In the locked mode the name is read again from the cached user info rather than from the
		// field, which initView filled with that same value.
		if (intentExtras.getBoolean("isEnabled")) {
			cardReq.setCardholderName(cardholderNameEdit.getText().toString());
		}else {
			cardReq.setCardholderName(CacheUtil.getUserInfoFromServer(mContext).getSettlementName());
		}
		
		cardReq.setCardNO(cardNumberEdit.getText().toString());
		
		cardReq.setCardType(bankEntityRes.getCardtype());
		
		cardReq.setBankId(bankEntityRes.getBanktypeID());
		
		cardReq.setCertificateNO(certificateNumberEdit.getText().toString());
		
		// The card is marked as the user's own exactly when the entered ID equals the cached ID
		// card. In the editable mode, typing one's own ID number therefore also counts as self.
		// The next screen checks this flag after a successful add.
		if (!CacheUtil.getUserInfoFromServer(mContext).getUserIdentityCard().equals(certificateNumberEdit.getText().toString())) {
			
			cardReq.setSelf(false);
			
		}else {
			
			cardReq.setSelf(true);
		}
		
		Intent intent = new Intent(mContext, AddCard_Input_InformationActivity.class);
		
		intent.putExtra("addUsedCardReq", cardReq);
		
		startActivity(intent);
		
	}
}
