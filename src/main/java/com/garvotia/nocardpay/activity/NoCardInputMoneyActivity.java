/*
 * Reads a trade amount for a card-less sale and checks it against a minimum of ten and the cached
 * user's trade limit. A passing amount is stored on the incoming NCSaleReq, the activity named in
 * the startActivityClass extra is started, and this screen finishes. onCreate also shows the
 * limit, moves the cursor to the end of the field, attaches the decimal text watcher and toggles
 * the soft keyboard.
 */
package com.garvotia.nocardpay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.nocardpay.entity.NCSaleReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;

import java.math.BigDecimal;

public class NoCardInputMoneyActivity extends BaseActivity {

	EditText amountInput;// 金額輸入
	UserInfoFromServer userInfo;// 用戶信息
	BigDecimal tradeAmount;// 交易金额
	NCSaleReq saleRequest;
	TextView limitText;
	/**
	 * A fully qualified class name, resolved with Class.forName only when a valid amount is
	 * submitted.
	 */
	String targetClassName;
	Intent intent;
	
	public void NextOnclick(View view) {
		String amountMessage = verificationMoney(BigDecimal.TEN,
				userInfo.getTradeLimit());
		if (!StringUtil.isBlank(amountMessage)) {
			showToast(amountMessage);
			// A rejected amount clears the field so it is typed again from scratch.
			amountInput.setText("");
		} else {
			// 隐藏输入法
			UIUtils.hideInputMethod(view);
			tradeAmount = new BigDecimal(amountInput.getText().toString());

			saleRequest.setTradeMoney(tradeAmount);
			try {
				intent = new Intent(mContext,
						Class.forName(targetClassName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
			intent.putExtra("ncSaleReq", saleRequest);
			startActivity(intent);

			// Finishing removes this screen from the back stack, so going back from the next
			// screen skips it.
			finish();
		}

	}

	/**
	 * 取消按钮事件
	 * 
	 * @param view
	 */
	public void cancelOnclick(View view) {
		// 隐藏输入法
		UIUtils.hideInputMethod(view);
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入集合
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.activity_new_card_input_money);
		// 接收参数信息
		Bundle bundle = getIntent().getExtras();
		// 获得用户信息
		userInfo = CacheUtil.getUserInfoFromServer(mContext);
		saleRequest = (NCSaleReq) bundle.get("ncSaleReq");
		
		targetClassName = bundle.getString("startActivityClass");
		amountInput = (EditText) findViewById(R.id.amount_input);
		limitText = (TextView) findViewById(R.id.tv_limit);

		limitText.setText("单笔交易最大限额"
				+ CacheUtil.getUserInfoFromServer(mContext).getTradeLimit()
				+ "元");

		// Puts the cursor after any prefilled text so typing appends.
		CharSequence text = amountInput.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		// 监听文本框内容变化
		amountInput.addTextChangedListener(new MoneyDecimalTextWatcher(this));
		// 自动打开软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) amountInput
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 对输入的金额数据进行验证
	 * 
	 * @param min
	 *            最小金额
	 * @param max
	 *            最大金额
	 * @return 错误提示，验证通过时返回null
	 */
	public String verificationMoney(BigDecimal min, BigDecimal max) {
		String amountStr = amountInput.getText().toString();
		if (StringUtil.isBlank(amountStr)) {
			return "金额不能为空,请重新输入.";
		}
		// The minimum is compared as a double and the maximum as a BigDecimal: with min 10 and a
		// limit of 5000, 9.99 fails the first test, 5000 passes because compareTo gives 0, and
		// 5000.01 fails the second.
		double real = Double.parseDouble(amountStr);
		if (real < min.doubleValue()) {
			return "金额不能小于" + min.toString() + "元，请重新输入.";
		} else if (max.compareTo(new BigDecimal(amountStr)) == -1) {
			return "金额最大" + max + ",请重新输入.";
		}
		return null;
	}
}
