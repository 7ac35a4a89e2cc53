/*
 * Shows the merchant's bound withdrawal card and offers a cancel/modify popup over it. Each
 * onResume builds isBindUtil, then either reuses loaded data through onReloadTasView or asks
 * LoadDataUtil for merchant details. onReloadTasView reads the cached merchant info and passes its
 * status and card number to isBindUtil, whose onBound callback fills the card views. The popup
 * view is inflated once in onCreate and shared by every PopupWindow built in showPopupWindow; its
 * modify button leads to CardManageGetCodeActivity.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.listener.LoadDataListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.LoadDataUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.main.listener.IsBindListener;
import com.garvotia.main.util.IsBindUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.wallet.entity.MerchantInformation;

/**
 * description:提现卡管理界面
 */
public class CardManagerActivity extends BaseActivity implements LoadDataListener,IsBindListener{
	ActionBarTextView actionBar;
	LinearLayout cardLayout;
	TextView cancelButton,modifyButton, bankNameText,cardTypeText,cardholderText,cardNumberText;
	ImageView bankIcon;

	MerchantInformation merchantInfo;
	//弹出框
	PopupWindow popupWindow;
	View popupView;
	/**
	 * Set from the loadMerchantDataSuccess extra, true after onReloadTasView and false after a
	 * load failure, so onResume reloads only when needed.
	 */
	private boolean dataLoaded;
	LoadDataUtil loadDataUtil;
	IsBindUtil isBindUtil;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pb_personal_create_cardmanager_activity);
		
		ExitApplication.getInstance().addTradeActivity(this);
		actionBar = (ActionBarTextView) this.findViewById(R.id.public_action_bar);
		onConfigureActionBar(actionBar);
		bankIcon = (ImageView) findViewById(R.id.card_manager_bank_icon);
		bankNameText = (TextView) findViewById(R.id.card_manager_bank_name);
		cardTypeText = (TextView) findViewById(R.id.card_manager_card_type);
		cardholderText = (TextView) findViewById(R.id.card_manager_cardholder);
		cardNumberText = (TextView) findViewById(R.id.card_manager_card_NO);
		cardLayout = (LinearLayout) findViewById(R.id.card_manager_layout);
		Bundle extras = getIntent().getExtras();
		// With no extras at all the flag defaults to false, and the first resume loads the data.
		dataLoaded = extras == null ? false : extras.getBoolean("loadMerchantDataSuccess");
		
		//获取自定义弹出框布局
		LayoutInflater popuInflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = popuInflater.inflate(R.layout.pb_personal_create_cardmanager_modifyinformation,null);
		cancelButton = (TextView) popupView.findViewById(R.id.card_manager_cancel_button);
		modifyButton = (TextView) popupView.findViewById(R.id.card_manager_modify_button);
		
		//"修改"按钮
		modifyButton.setOnClickListener(new ModifyCardClickListener(this));
		//"取消"按钮
		cancelButton.setOnClickListener(new DismissPopupClickListener(this));
		//点击卡片显示弹出框
		cardLayout.setOnClickListener(new ShowPopupClickListener(this));
	}
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("提现卡管理");
		actionBar.setLeftActionButton(R.drawable.style_back_selector, new CardManagerBackClickListener(this));
		actionBar.setRightActionButton("修改", new ShowPopupMenuClickListener(this));
	}
	final void showPopupWindow() {
		// 弹出框与卡片区域同大小，显示在其右侧
		popupWindow = new PopupWindow(popupView, cardLayout.getWidth(),cardLayout.getHeight());
		// A transparent background plus outside-touchable and focusable lets a tap elsewhere or
		// Back close the popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		/*
		 * 点击其他地方消失
		 */
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		int [] location = new int[2];
		cardLayout.getLocationOnScreen(location);
		// The popup's top-left goes at the card's right edge and top: a card at x=40, y=300 and
		// 600 wide puts the popup at x=640, y=300.
		popupWindow.showAtLocation(cardLayout,Gravity.NO_GRAVITY , location[0]+cardLayout.getWidth(),location[1]);
	}
	@Override
	public void onDataLoadingFailure(String message, int code) {
		// Resetting the flag makes the next onResume request the merchant details again.
		dataLoaded = false;
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDialogDismiss() {
		// Closes the card screen when the loading dialog is dismissed.
		finish();
	}
	
	@Override
	public void onReloadVasView() {
		
	}
	
	@Override
	public void onReloadTasView() {
		dataLoaded = true;
		// Refreshes merchantInfo from the cache on every call, so onBound shows the latest stored
		// card.
		merchantInfo = CacheUtil.getMerchantInformation(mContext);
		isBindUtil.isBindCard(merchantInfo.getStatus(),merchantInfo.getCardNO());
	}

	@Override
	public void onBound() {
		cardLayout.setVisibility(View.VISIBLE);
		bankNameText.setText(merchantInfo.getWithdrawalsCardBank());
		bankIcon.setImageResource(CacheUtil.getIcon(this,merchantInfo.getWithdrawalsCardBankNO()));
		cardNumberText.setText(SeqNoTools.getCardString(merchantInfo.getCardNO()));
		// The card type label is always the fixed debit-card text, not a value from merchantInfo.
		cardTypeText.setText("借记卡");
		cardholderText.setText(merchantInfo.getCardholderName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isBindUtil must exist before onReloadTasView runs, which may happen on the next line.
		isBindUtil = IsBindUtil.isBind(this, this);
		if(dataLoaded){
			onReloadTasView();
		}else{
			loadDataUtil = LoadDataUtil.getInstance(mContext,this);
			loadDataUtil.loadMerchantDetails();
		}
	}
}
