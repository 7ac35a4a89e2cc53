/*
 * Collects card number, ID number and phone for a card-less sale, checks their lengths and looks
 * up the card's BIN before moving on. onCreate takes the NCSaleReq from the ncSaleReq extra. A
 * valid submit sends the first eight card characters to the BIN helper and shows a progress
 * dialog. The helper answers through onSearchSuccess or onSearchFailure. On success the request is
 * filled from the inputs and cached user info and forwarded to NoCardInputVCActivity or
 * NoCardInputCVVActivity by card type.
 */
package com.garvotia.nocardpay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.garvotia.nocardpay.entity.NCSaleReq;
import com.garvotia.system.entity.BankEntityRes;
import com.garvotia.tools.cache.ExitApplication;

public class NewCardInputInformationActivity extends BaseActivity implements
		BaseGetCardBinListener {

	EditText cardNumberInput, idNumberInput, phoneInput;
	CustomColorsButton nextButton;
	BaseGetCardBinUtil cardBinUtil;
	TextView errorText, settlementNameText;
	/**
	 * Received from the previous screen in onCreate, filled in onSearchSuccess and passed on under
	 * the same ncSaleReq key.
	 */
	NCSaleReq saleRequest;
	MessageDialog messageDialog;
	
	/**
	 * Assigned only in onSearchSuccess, once the returned card type has chosen the next screen.
	 */
	Intent intent;

	private void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.message);
		onConfigureActionBar(actionBarTextView);

		settlementNameText = (TextView) findViewById(R.id.settlement_name_text);
		cardNumberInput = (EditText) findViewById(R.id.et_bankcardno);
		idNumberInput = (EditText) findViewById(R.id.et_idcard);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		nextButton = (CustomColorsButton) findViewById(R.id.next_step_button);
		errorText = (TextView) findViewById(R.id.error_text);

		settlementNameText.setText(CacheUtil.getUserInfoFromServer(mContext)
				.getSettlementName());

		// Registers this activity as the BIN listener, so lookup results arrive through
		// onSearchSuccess and onSearchFailure.
		cardBinUtil = BaseGetCardBinUtil.getBaseGetCardBinUtil(mContext, this);

		TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(
				nextButton);
		textChangedListenerUtil.addEditText(cardNumberInput);
		textChangedListenerUtil.addEditText(idNumberInput);
		textChangedListenerUtil.addEditText(phoneInput);
	}

	/**
	 * 点击提交按钮事件
	 */
	public void nextStepButton(View view) {
		// 隐藏输入法
		UIUtils.hideInputMethod(view);
		// Checks run in order and stop at the first failure, and each tests only a minimum length:
		// a 15-character card number is rejected here whatever the ID and phone hold, so only one
		// error shows at a time.
		if (cardNumberInput.getText().length() < 16) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("银行卡号输入有误,请重新输入");
		} else if (idNumberInput.getText().length() < 18) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("身份证号输入有误,请重新输入");
		} else if (phoneInput.getText().length() < 11) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("手机号输入有误,请重新输入");
		} else {
			errorText.setVisibility(View.INVISIBLE);
			// The first eight characters form the BIN query; the 16-character minimum checked
			// above means substring always has enough text.
			String cardNumber = cardNumberInput.getText().toString()
					.substring(0, 8);
			// 查询银行卡号归属银行及卡类型

			cardBinUtil.getCardBin(cardNumber);
			// 显示progress
			showProgressDialog();
		}

	}

	@Override
	public void onBackPressed() {
		// 弹出提示
		showBackMessage();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("添加银行卡");
		actionBarTextView.setLeftActionButton(R.drawable.return_btn,
				new NewCardBackClickListener(this));

		actionBarTextView.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入集合
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.activity_new_card_input_information);

		// The caller must put the request in the extras under ncSaleReq.
		Bundle bundle = getIntent().getExtras();
		saleRequest = (NCSaleReq) bundle.get("ncSaleReq");

		initView();
	}

	@Override
	public void onSearchFailure(String msg) {
		cancleProgressDialog();
		// 提示信息
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage(msg);
		messageDialog.setTitle("提示信息");
		messageDialog.setHideLeftButton();
		// The left button is hidden, so the confirm button with the retry listener is the only
		// choice.
		messageDialog.setRightButton("确定", new NewCardRetryDialogListener(this));

	}

	@Override
	public void onSearchSuccess(BankEntityRes bankEntityRes) {
		cancleProgressDialog();
		// Card type 4 stops the flow with an unsupported-card dialog and leaves saleRequest
		// untouched.
		if (bankEntityRes.getCardtype().equals("4")) {
			messageDialog = new MessageDialog(mContext);
			messageDialog.setMessage("暂不支持此卡,请换卡重试!");
			messageDialog.setTitle("提示信息");
			messageDialog.setHideLeftButton();
			messageDialog.setRightButton("确定",
					new NewCardCancelDialogListener(this));
			return;
		}

		// Values are read from the inputs again at this point, not from the lookup call, and the
		// cardholder name is the cached settlement name rather than anything typed.
		saleRequest.setpTDealerID(CacheUtil.getUserInfoFromServer(mContext)
				.getComId());
		saleRequest.setCardNO(cardNumberInput.getText().toString());
		saleRequest.setCredNO(idNumberInput.getText().toString());
		saleRequest.setTradeMobile(phoneInput.getText().toString());
		saleRequest.setCredType("01");
		saleRequest.setCardByName(CacheUtil.getUserInfoFromServer(mContext)
				.getSettlementName());
		saleRequest.setCardType(bankEntityRes.getCardtype());
		saleRequest.setBankID(bankEntityRes.getBanktypeID());

		// Card type 1 goes straight to the verification code screen; any other type that passed
		// the check above goes to the CVV and expiry screen first.
		if (bankEntityRes.getCardtype().equals("1")) {
			intent = new Intent(mContext, NoCardInputVCActivity.class);
		} else {
			intent = new Intent(mContext, NoCardInputCVVActivity.class);
		}

		intent.putExtra("ncSaleReq", saleRequest);
		startActivity(intent);
	}

	/**
	 * Shown from the back key instead of leaving at once; the left button gets the close listener
	 * and the right one the dismiss-and-finish listener.
	 */
	public void showBackMessage() {
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage("您填写的内容尚未提交及保存,您确定要返回吗？");
		messageDialog.setTitle("提示信息");
		messageDialog.setLeftButton("取消", new NewCardCloseDialogListener(this));
		messageDialog.setRightButton("确定", new NewCardDismissAndFinishListener(
				this));
	}
}
