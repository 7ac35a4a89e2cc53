/*
 * Shows a finished trade. initView fills in the card number formatted by SeqNoTools, the amount
 * and the signature image loaded from the result's signPath. Cancel deletes FileUtils' root
 * directory and goes home, and the invoice button opens a web view on the sales slip URL with the
 * order number. The back key is consumed so this screen can only be left through its buttons.
 */
package com.garvotia.pay.epos.activity;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.tools.BitmapUtil;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.pay.epos.entity.TradeRes;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.log.LogTools;

public class TradeResultActivity extends BaseActivity {
	TradeRes tradeResult;
	ImageView signImageView;
	String title;
	public TextView bankName;
	public TextView cardnotextView;
	public TextView tradeMoneytextView;

	/**
	 * 初始化View
	 */
	private void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBarTextView);
		onConfigureActionBar(actionBarTextView);
		cardnotextView = (TextView) findViewById(R.id.cardno);
		tradeMoneytextView = (TextView) findViewById(R.id.tradeMoney);
		signImageView = (ImageView) findViewById(R.id.trade_sign_image);

		// Needs tradeResult, so initView may only run after onCreate has read it from the intent.
		cardnotextView.setText(SeqNoTools.getCardString(tradeResult.getCardno()));
		tradeMoneytextView.setText("￥" + tradeResult.getTradeMoney().toString());

		DisplayMetrics displayMetrics = new DisplayMetrics();
		// 获取当前是像素密度
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The image comes from the path stored in the result, so the file must still exist when
		// this screen opens.
		Bitmap roundBitmap = BitmapUtil.getBitmapFromFile(tradeResult.getSignPath());
		BitmapDrawable bd = new BitmapDrawable(roundBitmap);
		signImageView.setBackgroundDrawable(bd);
	}
	/** 取消交易 */
	public void cancelTradeClick(View v) {
		// Deleting the whole root directory removes the photo files before returning to the home
		// screen.
		FileUtils.deleteFile(FileUtils.getKsRootDirectory());
		goToHome(mContext);
	}
	/** 获取电子发票 */
	public void obtainInvoiceClick(View v) {
		String salesSlipUrl = CacheUtil.getUserInfoFromServer(TradeResultActivity.this).getSalesSlipUrl();
		// The order number is appended without encoding; for a slip URL S and order 1001 the page
		// opened is S?OrderNo=1001, which assumes S has no query string of its own.
		String invoiceUrl=salesSlipUrl+ "?OrderNo=" + tradeResult.getOrderNo();
		LogTools.debug("url" + invoiceUrl);
		Intent intent = new Intent(TradeResultActivity.this, BaseWebView.class);
		intent.putExtra("WEBVIEW_BASE_URL", invoiceUrl);
		startActivity(intent);
	}
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(title);
		// Both action buttons are hidden, so the screen's own buttons are the only way to leave.
		actionBar.hideLeftActionButton();
		actionBar.hideRightActionButton();
	}
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_result);
		ExitApplication.getInstance().addTradeActivity(this);
		Bundle bundle = getIntent().getExtras();
		// The result is read as a Serializable extra while the title comes from the bundle, and
		// both must be set before initView configures the action bar.
		tradeResult = (TradeRes) getIntent().getSerializableExtra("tradeRes");
		title = bundle.getString("title");
		initView();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, and every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
