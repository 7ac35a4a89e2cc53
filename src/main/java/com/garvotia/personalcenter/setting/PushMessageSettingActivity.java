/*
 * Shows one push-message on/off switch. The value lives in a static int shared with
 * PushMessageToggleListener: onCreate draws it, and each click flips it and its image.
 */
package com.garvotia.personalcenter.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;

public class PushMessageSettingActivity extends BaseActivity{
	
	/**
	 * Static, so the choice lasts across instances of this screen for as long as the process
	 * lives. Only 0 (off) and 1 (on) are handled.
	 */
	static int status=0; 		//状态 默认0为关
	ActionBarTextView actionBar; 		//顶部导航
	ImageView switchView; 				//开关
	
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmessage_setting);
		ExitApplication.getInstance().addTradeActivity(this);
		
		actionBar = (ActionBarTextView) findViewById(R.id.common_actionbar);
		onConfigureActionBar(actionBar);
		
		switchView = (ImageView) findViewById(R.id.switchView);
		
		// 0 shows ioschoice_img and any other value shows ioschoice2_img, the same images the
		// toggle listener uses for off and on.
		if(status == 0){
			switchView.setBackgroundResource(R.drawable.ioschoice_img);
		}else{
			switchView.setBackgroundResource(R.drawable.ioschoice2_img);
		}
		switchView.setOnClickListener(new PushMessageToggleListener(this));
	}
	
	//顶部导航
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("消息推送设置"); 				//标题
		actionBar.setLeftActionButton(R.drawable.back_actionbar_btn_selector,			
				new PushMessageBackListener(this)); 				//返回按钮
		actionBar.hideRightActionButton(); 					//右按钮	
	}
}
