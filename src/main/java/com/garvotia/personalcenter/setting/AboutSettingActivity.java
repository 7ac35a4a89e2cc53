/*
 * Shows the About screen: the installed version name, a logo fetched from a configured address,
 * and an action bar whose back button returns to the previous screen. onCreate inflates the
 * layout, registers the activity with ExitApplication, configures the action bar and then fills
 * the views.
 */
package com.garvotia.personalcenter.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MyImageLoaderConfig;
import com.garvotia.base.tools.VersionUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;

/***
 * 关于
 */
public class AboutSettingActivity extends BaseActivity {

	TextView descriptionView;	//描述
	TextView versionView;		//版本
	ActionBarTextView actionBar;//actionbar

	ImageView logoView;			//logo	

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null
		// and the following setters fail.
		setContentView(R.layout.about_settings_layout);		
		
		ExitApplication.getInstance().addTradeActivity(this);
		
		actionBar = (ActionBarTextView) findViewById(R.id.common_actionbar);
		// The action bar is configured right after lookup, so the title and back button are in
		// place before the rest of the screen is filled.
		onConfigureActionBar(actionBar);
		
		descriptionView = (TextView) findViewById(R.id.description);
		
		versionView = (TextView) findViewById(R.id.ver);	
	
		logoView = (ImageView)this.findViewById(R.id.logo);
		
		//logo
		logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		//版本名
		versionView.setText(VersionUtil.getVersionName(mContext));
		
		// The logo address comes from the cached app config at each creation, and the shared image
		// loader draws the result into logoView.
		MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(CacheUtil.getAppConfig(this).getAboutLogoUrl(),logoView);
		
	}
	
	/**
	 * The back button gets a new AboutBackListener bound to this activity. The right button is
	 * hidden because this screen has no second action.
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		
		//标题
		actionBar.setTitle("关于");		
		
		//返回按钮
		actionBar.setLeftActionButton(R.drawable.back_actionbar_btn_selector, new AboutBackListener(this));		
		
		//右按钮
		actionBar.hideRightActionButton();	
		
	}
	
	// 版本更新
	public void updateVersion(View v) {
		
		showToast("版本更新");
		
	}		

}
