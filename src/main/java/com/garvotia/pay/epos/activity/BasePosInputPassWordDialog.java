/*
 * Full-screen keypad dialog that collects a PIN of up to six digits and hands it to a listener. A
 * digit press appends that button's own text to inputPassword and marks the next free pin image by
 * giving it a non-null tag. Delete clears the last tagged image and trims one character, so the
 * tag count and string length stay equal. Confirm shows a toast for a partial PIN and otherwise
 * calls refreshActivity. Cancel builds a confirmation message dialog, and the back key is ignored.
 */
package com.garvotia.pay.epos.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.tools.encrypt.StringUtil;

/**
 * POS机密码输入界面
 * 
 *@description
 */
public class BasePosInputPassWordDialog extends Dialog implements
		View.OnClickListener {

	Button digitButton0; // 0
	Button digitButton1; // 1
	Button digitButton2; // 2
	Button digitButton3; // 3
	Button digitButton4; // 4
	Button digitButton5; // 5
	Button digitButton6; // 6
	Button digitButton7; // 7
	Button digitButton8; // 8
	Button digitButton9; // 9
	Button deleteButton; // 删除
	Button confirmButton; // 确认
	TextView cancelText; // 取消

	/**
	 * A non-null tag marks a slot as filled; appendDigit and deleteLastDigit find the next slot by
	 * tags, not by the string length.
	 */
	ImageView pinImages[]; // 显示输入密码变化原点
	/**
	 * Kept in step with the tagged images, so its length runs from 0 to 6.
	 */
	String inputPassword = ""; // 密码
	/**
	 * Text of the last digit button pressed, only used to pass it on to appendDigit.
	 */
	String pressedDigit; // 按下按钮

	Context context;
	LinearLayout backLayout; //透明布局
	MessageDialog messageDialog;  //对话框
	
	/**
	 * Receives the entered PIN on confirm; supplied by the constructor.
	 */
	BasePosInputPassWordDialog.BasePosInputPassWordDialogListener listener;

	/**
	 * 
	 * 初始化界面
	 * 
	 */
	private void initView() {

		digitButton0 = (Button) findViewById(R.id.button_digit_0);
		digitButton7 = (Button) findViewById(R.id.button_digit_7);
		digitButton8 = (Button) findViewById(R.id.button_digit_8);
		digitButton9 = (Button) findViewById(R.id.button_digit_9);
		digitButton4 = (Button) findViewById(R.id.button_digit_4);
		digitButton5 = (Button) findViewById(R.id.button_digit_5);
		digitButton6 = (Button) findViewById(R.id.button_digit_6);
		digitButton1 = (Button) findViewById(R.id.button_digit_1);
		digitButton2 = (Button) findViewById(R.id.button_digit_2);
		digitButton3 = (Button) findViewById(R.id.button_digit_3);
		deleteButton = (Button) findViewById(R.id.button_digit_delete);
		confirmButton = (Button) findViewById(R.id.button_digit_confirm);
		cancelText = (TextView) findViewById(R.id.cancel_pos_input_pass_text);
		
		// The array size fixes the maximum PIN length at six.
		pinImages = new ImageView[6];
		pinImages[0] = (ImageView) findViewById(R.id.pinImage1);
		pinImages[1] = (ImageView) findViewById(R.id.pinImage2);
		pinImages[2] = (ImageView) findViewById(R.id.pinImage3);
		pinImages[3] = (ImageView) findViewById(R.id.pinImage4);
		pinImages[4] = (ImageView) findViewById(R.id.pinImage5);
		pinImages[5] = (ImageView) findViewById(R.id.pinImage6);
		
		backLayout =(LinearLayout)findViewById(R.id.layout_base_pos_input_pass_back);

		digitButton0.setOnClickListener(this);
		digitButton7.setOnClickListener(this);
		digitButton8.setOnClickListener(this);
		digitButton9.setOnClickListener(this);
		digitButton4.setOnClickListener(this);
		digitButton5.setOnClickListener(this);
		digitButton6.setOnClickListener(this);
		digitButton1.setOnClickListener(this);
		digitButton2.setOnClickListener(this);
		digitButton3.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// The transparent background gets this listener, so a tap on it goes to onClick's default
		// branch, which does nothing.
		backLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	};

	/**
	 * 设置使用构造函数初始化对话框界面
	 * 
	 * @param context
	 * 
	 */

	public BasePosInputPassWordDialog(Context context, int Theme,BasePosInputPassWordDialog.BasePosInputPassWordDialogListener listener) {
		// Views are not looked up here; that waits for onCreate, after the layout is set.
		super(context, Theme);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 
	 * 初始化界面
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_pos_input_pass_dialog);
		// Must follow setContentView, since findViewById searches the inflated layout.
		initView();

	}


	@Override
	public void onClick(View clickedView) {
		// Each digit case reads the label from its own button, so the character entered is
		// whatever text the layout gives that button.
		switch (clickedView.getId()) {
		case R.id.button_digit_0:
			pressedDigit = digitButton0.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_7:
			pressedDigit = digitButton7.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_8:
			pressedDigit = digitButton8.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_9:
			pressedDigit = digitButton9.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_delete:
			deleteLastDigit();
			break;
		case R.id.button_digit_confirm:
			// Example: with "123" entered, StringUtil.isEmpty is false and the length is 3, which
			// is under 6, so a toast shows; "123456" goes to the listener.
			String inputPasswordCopy = inputPassword;
			// 未输入密码时直接确认
			if(!StringUtil.isEmpty(inputPasswordCopy) && inputPasswordCopy.length()<6){
				UIUtils.toast(context, "请输入6位密码,没有密码请直接确认");
			}else{
				listener.refreshActivity(inputPasswordCopy);
			}
			break;
		case R.id.button_digit_4:
			pressedDigit = digitButton4.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_5:
			pressedDigit = digitButton5.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_6:
			pressedDigit = digitButton6.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_1:
			pressedDigit = digitButton1.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_2:
			pressedDigit = digitButton2.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.button_digit_3:
			pressedDigit = digitButton3.getText().toString();
			appendDigit(pressedDigit);
			break;
		case R.id.cancel_pos_input_pass_text:
			// A new MessageDialog is built on each tap, with DismissClickListener on the left
			// button and BackToHomeClickListener on the right, both given this dialog.
			messageDialog = new MessageDialog(context);
			messageDialog.setTitle("提示");
			messageDialog.setMessage("交易取消，返回首页");
			messageDialog.setLeftButton("取消",new DismissClickListener(this));
			messageDialog.setRightButton("确定",new BackToHomeClickListener(this));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 *@description 删除
	 */
	private void deleteLastDigit() {
		// Scans from the last slot back, so the most recently filled slot is cleared first. With
		// nothing entered, no tag is found and the PIN is left as it is, so substring never gets a
		// negative end.
		for (int i = pinImages.length -1 ; i >= 0; i--) {
			if (pinImages[i].getTag() != null) {
				pinImages[i].setImageResource(R.drawable.password_pin_image_without_value);
				pinImages[i].setTag(null);
				inputPassword = inputPassword.substring(0,
						inputPassword.length() - 1);
				break;
			}
		}
	}


	/**
	 * 加入数字
	 * 
	 * @param data
	 */
	private void appendDigit(String data) {
		// Fills the first untagged slot from the left. Once all six are tagged the loop finds none
		// and the digit is dropped, which caps the PIN at six characters.
		for (int i = 0; i < pinImages.length; i++) {
			if (pinImages[i].getTag() == null) {
				pinImages[i]
						.setImageResource(R.drawable.password_pin_image_with_value);
				// Any non-null object works as the mark, because only null versus non-null is
				// checked.
				pinImages[i].setTag(new Object());
				inputPassword = new StringBuilder(inputPassword)
						.append(data).toString();
				break;
			}
		}
	}
	
	/**
	 * 
	 *@description 屏蔽掉返回键
	 */
	@Override
	public void onBackPressed() {
		// Returning without calling super keeps the back key from dismissing the dialog.
		return;
	}

	/**
	 * Implemented by the caller to receive the PIN; PayCardActivity passes a PinInputListener.
	 */
	public abstract interface BasePosInputPassWordDialogListener
	{
	  public abstract void refreshActivity(String inputPassword);
	}
}
