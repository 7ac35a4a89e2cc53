/*
 * Shows the merchant's verification status, withdrawal card details and uploaded attachment
 * images. Each onResume starts two loads under one progress dialog: an attachment query answered
 * in QueryOnSuccess or QueryOnFailure, and the merchant details, which are either taken from cache
 * at once or requested through LoadDataUtil and then delivered to onReloadTasView or
 * onDataLoadingFailure. The merchantDataLoaded flag, seeded from the launching intent, decides
 * which of the two detail paths runs. Every callback dismisses the progress dialog, so whichever
 * finishes first closes it.
 */
package com.garvotia.personalcenter.function.dataprove;

import android.annotation.SuppressLint;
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
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.personalcenter.entity.AttchRes;
import com.garvotia.personalcenter.listener.QueryDealerAttchListener;
import com.garvotia.personalcenter.util.QueryDealerAttchUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.wallet.entity.MerchantInformation;

import java.util.List;

//商户资料验证
public class DataProveActivity extends BaseActivity implements LoadDataListener, QueryDealerAttchListener{
	
	
	ImageView accessoryImage08; //附件类型 08
	ImageView accessoryImage09; //附件类型 09
	ImageView accessoryImage10; //附件类型 10
	ImageView accessoryImageOther;  //其他附件类型
	
	
	LinearLayout approvedLayout;   //资料验证已通过时显示
	LinearLayout pendingLayout;    //资料尚待审核中；
	
	TextView cardholderNameText;
	TextView cardNumberText;
	TextView bankNameText;
	TextView statusText;
	MerchantInformation merchantInformation;
	CustomColorsButton submitButton;
	QueryDealerAttchUtil dealerAttchUtil;
	
	/**
	 * True once merchant details have reached onReloadTasView; a later onResume then reuses the
	 * cached details instead of requesting them again.
	 */
	private boolean merchantDataLoaded;
	UserInfoFromServer userInfoFromServer;
	LoadDataUtil loadDataUtil;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datapro);
		ExitApplication.getInstance().addTradeActivity(this);
		initView();
		// The util reports back through QueryOnSuccess and QueryOnFailure on this activity; it is
		// created once here and reused by each onResume.
		dealerAttchUtil = QueryDealerAttchUtil.onQuery(mContext, this);
		userInfoFromServer = CacheUtil.getUserInfoFromServer(mContext);
		Bundle extras = this.getIntent().getExtras();
		// A missing extras bundle counts as not loaded, so the first onResume requests merchant
		// details through LoadDataUtil.
		merchantDataLoaded = extras != null && extras.getBoolean("loadMerchantDataSuccess");
	}
	 
	 
	
	 private void initView(){
		 actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBarTextView);
		 this.onConfigureActionBar(actionBarTextView);
		 cardholderNameText = (TextView)findViewById(R.id.cardholderNameText);
		 cardNumberText = (TextView)findViewById(R.id.cardNumberText);
		 bankNameText   = (TextView)findViewById(R.id.bankNameText);
		 statusText     = (TextView)findViewById(R.id.statusText);
		 accessoryImage08    = (ImageView)findViewById(R.id.accessoryImage08);
		 accessoryImage09    = (ImageView)findViewById(R.id.accessoryImage09);
		 accessoryImage10    = (ImageView)findViewById(R.id.accessoryImage10);
		 accessoryImageOther = (ImageView)findViewById(R.id.accessoryImageOther);
		 approvedLayout      = (LinearLayout)findViewById(R.id.approvedLayout);   //已通过审核时显示
		 pendingLayout       = (LinearLayout)findViewById(R.id.pendingLayout);    //待审核中显示
		 submitButton        = (CustomColorsButton)findViewById(R.id.submitButton);
	    }
	 
	 
	@Override
	public void onReloadVasView() {
		cancleProgressDialog();
	}

	@Override
	public void onReloadTasView() {
		cancleProgressDialog();
		// Setting the flag here also covers the direct call from onResume, where it is already
		// true.
		merchantDataLoaded = true;
		// The callback receives no data itself and reads the details from cache; any status other
		// than "0", including an empty one, takes the pending branch.
		merchantInformation = CacheUtil.getMerchantInformation(this);
		if (merchantInformation.getStatus().equals("0")) {
			    this.approvedLayout.setVisibility(View.VISIBLE);
		} else {
				this.pendingLayout.setVisibility(View.VISIBLE);
				statusText.setText("待审核");
				this.submitButton.setVisibility(View.VISIBLE);
				// While pending, the submit button is shown but left disabled.
				this.submitButton.disable();
		}
		cardholderNameText.setText(merchantInformation.getCardholderName());
		bankNameText.setText(merchantInformation.getWithdrawalsCardBank());
		// The card number goes through SeqNoTools.getCardString before display rather than being
		// shown raw.
		cardNumberText.setText(SeqNoTools.getCardString(merchantInformation.getCardNO()));
	}

	@Override
	public void onDataLoadingFailure(String msg, int stage) {
		 cancleProgressDialog();
		 // Clearing the flag makes the next onResume request the merchant details again instead of
		 // reading cache.
		 merchantDataLoaded = false;
		 Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		 toast.show();
	 }
  
	@Override
	protected void onResume() {
		super.onResume();

		// One dialog covers both the attachment query and the merchant details; with cached
		// details onReloadTasView runs within this same call and dismisses it right away.
		showProgressDialog();
		dealerAttchUtil.queryDealerAttch();
		if (merchantDataLoaded) {
			this.onReloadTasView();
		}
		else {
			loadDataUtil = LoadDataUtil.getInstance(mContext, this);
			loadDataUtil.loadMerchantDetails();
		}
	}

	 
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		 actionBarTextView.setTitle("资料认证管理");
		 actionBarTextView.setLeftActionButton(R.drawable.nav_bar_left, new GoBackClickListener(this));
		 actionBarTextView.hideRightActionButton();
	}

	
    @Override
	public void QueryOnSuccess(List<AttchRes> list) {
    	cancleProgressDialog();
    	String accessoryImageUrl = CacheUtil.getAppConfig(mContext).getAccessoryImageUrl();
        // At most the first four attachments are shown: for a list of six only indices 0 to 3 are
        // read, and an empty list leaves every image untouched.
        for (int i = 0, n = Math.min(4, list.size()); i < n; ++i) {
        	// Types 08, 09 and 10 each have their own ImageView; every other type goes to
        	// accessoryImageOther, so with two such entries the later displayImage call targets
        	// the same view as the first.
        	String attchType = list.get(i).getAttchType();
        	if (attchType.equals("08")) {
        		// The image address is the base URL from the cached app config followed by the
        		// attachment's relative path.
        		MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl + list.get(i).getAttchUrl(), 
        				accessoryImage08);
        	}
        	else if (attchType.equals("09")) {
        		MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl + list.get(i).getAttchUrl(), 
        				accessoryImage09);
        	}
        	else if (attchType.equals("10")) {
        		MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl + list.get(i).getAttchUrl(), 
        				accessoryImage10);
        	}
        	else {
        		MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(accessoryImageUrl + list.get(i).getAttchUrl(), 
        				accessoryImageOther);
        	}
        }
	}
   
	@Override
	public void QueryOnFailure(String msg) {
		cancleProgressDialog();
		showToast(msg); 
	}
	
}
