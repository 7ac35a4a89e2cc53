/*
 * Collects the payment password for a withdrawal and submits it. The amount arrives as the
 * "amount" intent extra, and the request is filled from cached merchant data and handed to a
 * WithDrawUtil. That util reports back through the three WithDrawListener callbacks. NextOnclick
 * submits and shows a progress dialog; each callback closes it and builds a result dialog whose
 * confirm listener gets a boolean flag. onCreate must run first because it sets every field
 * NextOnclick reads.
 */
package com.garvotia.personalcenter.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MD5Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.personalcenter.entity.WithDrawReq;
import com.garvotia.personalcenter.function.commoncard.view.CompleteDialog;
import com.garvotia.personalcenter.listener.WithDrawListener;
import com.garvotia.personalcenter.util.WithDrawUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.wallet.entity.MerchantInformation;

/**
 * 输入密码页面
 */
public class InputPasswordDiolagActivity extends BaseActivity implements WithDrawListener {

	/** 密码输入框 */
	EditText passwordEdit;
	/** 转出金额显示 */
	TextView amountText;
	/** 商户信息 */
	MerchantInformation merchantInfo;
	/** 转出操作工具 */
	WithDrawUtil withDrawUtil;
	/** 转出操作提示框 */
	CompleteDialog completeDialog;
	/** 转出金额 */
	String amount;

	/** 点击确定 */
	public void NextOnclick(View v) {
		/** 校验支付密码是否为空 */
		if (com.garvotia.tools.encrypt.StringUtil.isBlank(passwordEdit.getText().toString())) {
			// A blank password stops here: nothing is sent and no progress dialog appears.
			showToast("请输入支付密码");
		}
		/** 进行提现操作 */
		else {
			WithDrawReq req = new WithDrawReq();//转出请求实体
			req.setAmount(amount);//交易金额
			req.setBalanceAccountID(merchantInfo.getCardNO());//转出账号
			req.setBalanceAccountName(merchantInfo.getCardholderName());//转出账户名
			req.setBankNameNo(merchantInfo.getWithdrawalsCardBankNO());//所属银行卡(转出银行卡)
			req.setTradeType("8");//交易类型
			// The password is MD5-hashed before it goes into the request, so the plain text never
			// reaches the request object.
			req.setPayPWD(MD5Util.getMD5Str(passwordEdit.getText().toString()));//支付密码
			req.setPtDealerID(CacheUtil.getUserInfoFromLocal(mContext).getComId());//直营管理商用户名
			withDrawUtil.WithDraw(req);//执行转出
			// The progress dialog is shown after the request is handed off; each of the three
			// callbacks cancels it.
			showProgressDialog();//显示加载对话框
		}
		// Runs on both branches, so the keyboard closes even when the toast is shown.
		UIUtils.hideInputMethod(v);//隐藏输入法
	}

	/** 转出失败回调 */
	@Override
	public void WithDrawFailure(String msg) {
		cancleProgressDialog();//关闭加载对话框
		showResultDialog(R.drawable.icon_error, "转出申请失败，" + msg, true);
	}

	/** 转出成功回调 */
	@Override
	public void WithDrawSuccess(String code) {
		cancleProgressDialog();//关闭加载对话框
		// Reaching the success callback is not enough: only the code "00" counts as success, and
		// any other code is shown as a failure with finished set to true.
		if (code.equals("00")) {
			showResultDialog(R.drawable.icon_success, "转出申请成功，请等待银行处理", false);
		} else {
			showResultDialog(R.drawable.icon_error, "转出申请失败", true);
		}
	}

	/** 转出超时回调 */
	@Override
	public void WithDrawTimeOut() {
		cancleProgressDialog();//关闭加载对话框
		// A timeout passes false like a success, unlike the two failure cases.
		showResultDialog(R.drawable.icon_timeout, "转出申请超时，请稍后在我的订单中查询交易结果", false);
	}

	public void cancelOnclick(View v) {
		UIUtils.hideInputMethod(v);
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_inputpassword);
		ExitApplication.getInstance().addTradeActivity(this);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		amountText = (TextView) findViewById(R.id.amountText);
		merchantInfo = CacheUtil.getMerchantInformation(mContext);
		withDrawUtil = WithDrawUtil.onWithDraw(mContext, this);
		// WithDrawActivity puts this extra only after checking it against the limits and balance,
		// and builds it from BigDecimal.toString().
		amount = this.getIntent().getStringExtra("amount");
		amountText.setText(amount + "元");
	}


	/**
	 * 显示转出操作结果提示框
	 * 
	 * @param icon
	 *            结果图标
	 * @param msg
	 *            提示信息
	 * @param finished
	 *            传给确定按钮监听器的标识
	 */
	private void showResultDialog(int icon, String msg, boolean finished) {
		// A new dialog is created for every result, and the field keeps only the latest one.
		completeDialog = new CompleteDialog(mContext);//初始化转出提示框
		completeDialog.setMessage(icon, msg);//设置结果图标及提示信息
		completeDialog.setLeftButton("确定", new InputPasswordConfirmListener(
				InputPasswordDiolagActivity.this, finished));//设置按钮
	}
}
