/*
 * Shows the merchant's account page: the user number, the cardholder name with a formatted ID
 * number, the phone, the address and up to four certification images. onResume fills the views
 * either from cached merchant details, when the intent flag or an earlier load says they exist, or
 * by asking LoadDataUtil, whose callbacks then redraw the page. When the merchant status is "0",
 * QueryDealerAttchUtil fetches the attachment images and they are placed into image slots by type.
 * Click handlers open the logout screen and the phone-number change screen.
 */
package com.garvotia.personalcenter.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.listener.LoadDataListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.LoadDataUtil;
import com.garvotia.base.tools.MyImageLoaderConfig;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.login.LogoutActivity;
import com.garvotia.personalcenter.entity.AttchRes;
import com.garvotia.personalcenter.listener.QueryDealerAttchListener;
import com.garvotia.personalcenter.util.QueryDealerAttchUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.wallet.entity.MerchantInformation;

import java.util.List;

/**
 * 账户管理
 */
public class AccountActivity extends BaseActivity implements LoadDataListener,QueryDealerAttchListener{

	UserInfoFromServer userInfo; 
	//load商户信息
	MerchantInformation merchantInfo;
	//获取商户认证信息
	QueryDealerAttchUtil dealerAttchUtil;
	/**
	 * This is true once merchant details are known to be in the cache, and onResume uses it to
	 * choose between redrawing from the cache and fetching again.
	 */
	private boolean merchantDataLoaded;
	LoadDataUtil loadDataUtil;

	TextView comIdView; //用户号
	TextView cardholderView;
	TextView phoneView;
	TextView addressView;
	ImageView firstAttchView;
	ImageView secondAttchView;
	ImageView thirdAttchView;
	ImageView fourthAttchView;
	LinearLayout attchLayout;
	ActionBarTextView actionBar;

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout.
	 */
	private void init(){
		comIdView = (TextView)findViewById(R.id.comId);
		cardholderView = (TextView)findViewById(R.id.cardholderName);
		phoneView = (TextView)findViewById(R.id.phoneNumber);
		addressView = (TextView)findViewById(R.id.address);
		attchLayout = (LinearLayout)findViewById(R.id.attchLayout);
		firstAttchView = (ImageView)findViewById(R.id.firstAttchView);
		secondAttchView = (ImageView)findViewById(R.id.secondAttchView);
		thirdAttchView = (ImageView)findViewById(R.id.thirdAttchView);
		fourthAttchView = (ImageView)findViewById(R.id.fourthAttchView);
	}


	/**
	 * Starts LogoutActivity without finishing this activity.
	 */
	public void ExitOnClick(View v) {
		Intent i = new Intent(mContext, LogoutActivity.class);
		startActivity(i);
	}


	/**
	 * Called when the attachment query fails. It closes the progress dialog opened by
	 * onReloadTasView and hides the image area that method had shown.
	 */
	@Override
	public void QueryOnFailure(String error) {
		cancleProgressDialog();
		attchLayout.setVisibility(View.GONE);
		showToast(error);
	}


	/**
	 * Types "08", "09" and "10" go to the first three slots and every other type goes to the
	 * fourth. Two unknown types therefore overwrite the same slot, and the later one wins: types
	 * 09, 11, 12 fill slot two, then slot four twice, ending with the 12 image.
	 */
	@Override
	public void QueryOnSuccess(List<AttchRes> listAttch) {
		cancleProgressDialog();
		String accessoryImageUrl = CacheUtil.getAppConfig(mContext).getAccessoryImageUrl();
		// Six attachments, for example, give a count of 4, so the fifth and sixth are ignored even
		// when their types would fill an empty slot.
		int count =Math.min(4, listAttch.size()) ;
		for (int i = 0; i < count; i++) {
			String attchType = listAttch.get(i).getAttchType();
			if(attchType.equals("08"))
			{
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl+listAttch.get(i).getAttchUrl(), firstAttchView);
			}else if(attchType.equals("09"))
			{
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl+listAttch.get(i).getAttchUrl(), secondAttchView);
			}else if(attchType.equals("10"))
			{
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl+listAttch.get(i).getAttchUrl(), thirdAttchView);
			}
			else {
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl+listAttch.get(i).getAttchUrl(), fourthAttchView);
			}
		}
	}


	public void modifyPhoneNumber(View v){
		Intent intent = new Intent(this,OldPhoneNumberActivity.class);
		startActivity(intent);
	}


	/**
	 * Sets the title and a back button and hides the right-hand button.
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("账户管理");
		actionBar.setLeftActionButton(R.drawable.back, new AccountBackClickListener(this));
		actionBar.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		ExitApplication.getInstance().addTradeActivity(this);
		actionBar=(ActionBarTextView)findViewById(R.id.issue_account);
		onConfigureActionBar(actionBar);
		init();
		// userInfo is read once here and used again by onReloadTasView for the user number.
		userInfo = CacheUtil.getUserInfoFromServer(mContext);
		// Makes this activity the listener for attachment results; the query itself only starts in
		// onReloadTasView.
		dealerAttchUtil = QueryDealerAttchUtil.onQuery(mContext, this);
		Bundle extras = getIntent().getExtras();
		// When extras are missing the data counts as not loaded, so onResume fetches the merchant
		// details.
		merchantDataLoaded = extras==null?false:extras.getBoolean("loadMerchantDataSuccess");
	}


	/**
	 * Clears the flag so that the next onResume tries the load again.
	 */
	@Override
	public void onDataLoadingFailure(String error,int type) {
		merchantDataLoaded = false;
		Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
	}


	/**
	 * Runs as LoadDataUtil's success callback and is also called directly by onResume. It does not
	 * receive data; it reads the merchant details from the cache again.
	 */
	@Override
	public void onReloadTasView() {
		merchantDataLoaded = true;
		merchantInfo = CacheUtil.getMerchantInformation(mContext);
		comIdView.setText(userInfo.getComId());
		phoneView.setText(merchantInfo.getLinkPhone());
		cardholderView.setText(merchantInfo.getCardholderName()+"("+SeqNoTools.getCardString(merchantInfo.getIdentityNo())+")");
		addressView.setText(merchantInfo.getCorpAddress());
		// Status "0" shows the image area, starts the attachment query and opens a progress
		// dialog, which both query callbacks close. Any other status hides the image area.
		if(merchantInfo.getStatus().equals("0"))
		{
			attchLayout.setVisibility(View.VISIBLE);
			dealerAttchUtil.queryDealerAttch();
			showProgressDialog();
		}else {
			attchLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Left empty, so this screen draws nothing in response to this callback.
	 */
	@Override
	public void onReloadVasView() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs every time the screen returns, so the attachment query repeats whenever the
		// data is cached and the status is "0".
		if (merchantDataLoaded) {
			onReloadTasView();
		}
		else {
			loadDataUtil = LoadDataUtil.getInstance(mContext, this);
			loadDataUtil.loadMerchantDetails();
		}
	}
}
