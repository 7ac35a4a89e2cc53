/*
 * Collects the card's expiry year and month from two spinners plus a CVV, stores them on the
 * incoming NCSaleReq and forwards it to NoCardInputVCActivity. nextStepButton reads the year and
 * month fields, which this class never assigns; each spinner's selection listener is given this
 * activity. The next button is disabled during a submit and enabled again on the expiry errors and
 * in onResume.
 */
package com.garvotia.nocardpay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.nocardpay.entity.NCSaleReq;
import com.garvotia.tools.cache.ExitApplication;

public class NoCardInputCVVActivity extends BaseActivity {

	CustomColorsButton nextButton;
	Spinner yearSpinner, monthSpinner;
	/**
	 * Compared with the literals 年份 and 月份 in nextStepButton, which count as no choice; both must
	 * be non-null before a submit.
	 */
	String year, month;
	EditText cvvInput;
	String[] yearItems, monthItems;
	TextView errorText, amountText;
	NCSaleReq saleRequest;
	MessageDialog messageDialog;

	private void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.message);
		onConfigureActionBar(actionBarTextView);

		amountText = (TextView) findViewById(R.id.tv_amount);
		monthSpinner = (Spinner) findViewById(R.id.month_spinner);
		yearSpinner = (Spinner) findViewById(R.id.year_spinner);

		cvvInput = (EditText) findViewById(R.id.et_cvv);

		nextButton = (CustomColorsButton) findViewById(R.id.next_step_button);
		errorText = (TextView) findViewById(R.id.cvv_error_text);

		TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(
				nextButton);
		textChangedListenerUtil.addEditText(cvvInput);

		// The incoming request must already carry a trade money value; the ￥ prefix and spaces are
		// display only.
		amountText.setText("￥   " + saleRequest.getTradeMoney().toString());

		// res is inherited from the base activity; the year list here and the month list below
		// each back one spinner.
		yearItems = res.getStringArray(R.array.year_list_array);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
				R.layout.custom_spinner_item, yearItems);
		// 数据适配器和spinner关联
		yearSpinner.setAdapter(yearAdapter);
		// 选择发生改变对应监听器
		yearSpinner.setOnItemSelectedListener(new CvvCardTypeSelectedListener(
				this));

		monthItems = res.getStringArray(R.array.month_list_array);
		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this,
				R.layout.custom_spinner_item, monthItems);
		// 数据适配器和spinner关联
		monthSpinner.setAdapter(monthAdapter);
		// 选择发生改变对应监听器
		monthSpinner.setOnItemSelectedListener(new CvvBankSelectedListener(
				this));
	}

	public void nextStepButton(View view) {

		// Disabling first stops repeated taps from starting the next screen twice; the two expiry
		// branches enable it again at once, and onResume does so when the activity returns to the
		// front.
		nextButton.setEnabled(false);

		if (year.equals("年份")) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("请选择银行卡有效期");
			nextButton.setEnabled(true);
		} else if (month.equals("月份")) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("请选择银行卡有效期");
			nextButton.setEnabled(true);
		} else if (cvvInput.getText().length() < 3) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("CVV码不能少于3位");
		} else {
			errorText.setVisibility(View.INVISIBLE);

			saleRequest.setcVV(cvvInput.getText().toString());
			// Expiry is the year string followed directly by the month string, with no separator.
			saleRequest.setExpireDate(year + month);

			// Unlike the information screen, this always goes on to NoCardInputVCActivity, passing
			// the request under the same ncSaleReq key.
			Intent intent = new Intent(mContext, NoCardInputVCActivity.class);

			intent.putExtra("ncSaleReq", saleRequest);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// 弹出提示
		showBackMessage();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("无卡交易");
		actionBarTextView.setLeftActionButton(R.drawable.return_btn,
				new CvvBackClickListener(this));

		actionBarTextView.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入集合
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.activity_new_card_input_cvv);

		Bundle bundle = getIntent().getExtras();
		saleRequest = (NCSaleReq) bundle.get("ncSaleReq");

		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the disable from nextStepButton, so returning from the next screen leaves the
		// button usable.
		nextButton.setEnabled(true);
	}

	/**
	 * Shown from the back key; the left button gets the cancel listener and the right one the
	 * dismiss-and-finish listener.
	 */
	public void showBackMessage() {
		// 弹出提示
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage("您填写的内容尚未提交及保存,您确定要返回吗？");
		messageDialog.setTitle("提示信息");
		messageDialog.setLeftButton("取消", new CvvCancelDialogListener(this));
		messageDialog.setRightButton("确定", new CvvDismissAndFinishListener(this));
	}
}
