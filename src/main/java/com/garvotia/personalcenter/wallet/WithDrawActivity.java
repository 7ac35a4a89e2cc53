/*
 * Takes the amount for a withdrawal. It shows the withdrawal card and balances from cached
 * merchant data and the withdrawal limits from cached user data. OnClick checks the amount against
 * the minimum limit, the maximum limit and the available balance, in that order, and shows the
 * first failure in errorText. A valid amount is passed to InputPasswordDiolagActivity as the
 * "amount" extra. The error text is hidden again on every resume.
 */
package com.garvotia.personalcenter.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.StringUtil;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.wallet.entity.MerchantInformation;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 提现页面
 */
public class WithDrawActivity extends BaseActivity{
	/**标题*/
	ActionBarTextView actionBar;
	/**错误提示*/
	TextView errorText;
	/**所属银行卡*/
	TextView bankName;
	/**卡类型*/
	TextView cardType;
	/**卡号*/
	TextView cardNoText;
	/**可转出余额*/
	TextView availPriceText;
	/**执账余额*/
	TextView enterPriceText;
	/**转出单笔限额*/
	TextView limitText;
	/**输入转出金额*/
	EditText amountEdit;
	/**提交*/
	CustomColorsButton submitButton;
	
	MerchantInformation merchantInfo; 
	
	/**
	 * Set in onCreate from the available balance rounded DOWN to two places, for example 12.349
	 * becomes 12.34; OnClick checks the amount against this rounded value.
	 */
	String availAmount;
	
	BigDecimal minLimit;//最小额度
	BigDecimal maxLimit;//最大额度
	
	ImageView bankImage;

	public void OnClick(View v){
		String amount = amountEdit.getText().toString();
		BigDecimal amountDec = new BigDecimal(amount);
		BigDecimal avilDec = new BigDecimal(availAmount);
		// compareTo returns 1 when minLimit is larger, so with a minimum of 10 an amount of 5
		// fails and an amount of exactly 10 passes.
		if(minLimit.compareTo(amountDec) == 1){
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("金额不能小于"+minLimit + "，请重新输入.");
		}else if(maxLimit.compareTo(amountDec) == -1){
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("提现金额不能大于"+maxLimit+",请重新输入.");
		}else if(avilDec.compareTo(amountDec)==-1){
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("提现金额不能大于可转出余额,请重新输入.");
		}else{
			Intent it = new Intent(WithDrawActivity.this,InputPasswordDiolagActivity.class);
			// BigDecimal.toString() keeps the entered scale, so "100.5" is passed on as "100.5".
			it.putExtra("amount", amountDec.toString());
			startActivity(it);
		}
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("提现");
		actionBar.setLeftActionButton(R.drawable.select_return_background, new WithDrawBackListener(this));
		actionBar.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_withdraw);
		// 加入待关闭界面队列.
		ExitApplication.getInstance().addTradeActivity(this);
		actionBar = (ActionBarTextView) findViewById(R.id.actionbar_wallet);
		onConfigureActionBar(actionBar);
		
		errorText = (TextView) findViewById(R.id.tip_error_text);
		bankName = (TextView) findViewById(R.id.withdraw_card_bankName);
		cardType = (TextView) findViewById(R.id.withdraw_card_bankcard_type);
		cardNoText = (TextView) findViewById(R.id.withdraw_card_cardNo);
		availPriceText = (TextView) findViewById(R.id.avil_price_text);
		enterPriceText = (TextView) findViewById(R.id.enter_price_text);
		amountEdit = (EditText) findViewById(R.id.withdraw_amount_edit);
		limitText = (TextView) findViewById(R.id.limit_wish_text);
		bankImage = (ImageView) findViewById(R.id.withdraw_card_bank_image);
		submitButton = (CustomColorsButton) findViewById(R.id.submitButton);
		
		// Numeric keyboard that allows a decimal point.
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		new TextChangedListenerUtil(submitButton)
			.addEditText(amountEdit);
		merchantInfo = CacheUtil.getMerchantInformation(mContext);
		bankName.setText(merchantInfo.getWithdrawalsCardBank());
		bankImage.setImageResource(CacheUtil.getIcon(this,merchantInfo.getWithdrawalsCardBankNO()));
		cardNoText.setText(StringUtil.getSubString(merchantInfo.getCardNO()));
		cardType.setText("借记卡");
		// Rounding DOWN keeps the shown and checked balance from ever exceeding the real one.
		availAmount = merchantInfo.getCurrAvailPrice().setScale(2, RoundingMode.DOWN).toString();
		availPriceText.setText(availAmount);
		minLimit = CacheUtil.getUserInfoFromServer(mContext).getWithdrawMinLimit();
		maxLimit = CacheUtil.getUserInfoFromServer(mContext).getWithdrawMaxLimit();
		// The limits are shown as "min-max".
		limitText.setText(minLimit+"-"+maxLimit);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// INVISIBLE keeps the error line's space in the layout, so the form does not shift when it
		// appears.
		errorText.setVisibility(View.INVISIBLE);
	}

}
