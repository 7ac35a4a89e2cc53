/*
 * Binds the POS device whose SN was entered earlier under the given company id, then records its
 * model in the cached user info. onCreate reads the SN result, a jump label and the company id
 * from the launching intent, which must carry these extras. getDeviceInfo sends the bind request
 * through TYPosConnectUtil, which answers in onBindSuccess or onBindFailure. On success the flow
 * moves on to BindSuccesDialog, passing the request, the model and the jump label.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.personalcenter.entity.InputSNRes;
import com.garvotia.personalcenter.listener.PosBindListener;
import com.garvotia.personalcenter.util.TYPosConnectUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

//绑定POS 机。
public class BaseBindPosActivity extends BaseActivity implements PosBindListener {

	TYPosConnectUtil posConnectUtil;
	CustomColorsButton bindButton;
	TextView snText;
	TextView modelText;
	TextView hintText;
	String jumpLabel;
	InputSNRes inputSNRes;
	String comId;

	public void getDeviceInfo(View v) {
		// The button stays disabled while the request is out; only onBindFailure enables it again,
		// so after success it remains off.
		bindButton.setEnabled(false);
		BindPosReq bindPosReq = new BindPosReq();
		// The SN comes from the earlier input result, not from the device itself.
		bindPosReq.setSnid(inputSNRes.getSn());
		bindPosReq.setComid(comId);
		posConnectUtil.BindPOSHandler(bindPosReq);
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入到活动列表中
		ExitApplication.getInstance().addBindEquipmentActivity(this);
		setContentView(R.layout.activity_bindequipmentbase);
		Bundle extras = getIntent().getExtras();
		inputSNRes = (InputSNRes) extras.get("inputSNRes");
		jumpLabel = extras.getString("jumpLabelString");
		comId = extras.getString("comIdString");
		initView();

		posConnectUtil = TYPosConnectUtil.getBindPOSInstance(mContext, this);
	}

	public void initView() {
		actionBarTextView = (ActionBarTextView)findViewById(R.id.actionBarTextView);
		this.onConfigureActionBar(actionBarTextView);
		this.snText = (TextView) findViewById(R.id.snText);
		this.modelText = (TextView) findViewById(R.id.modelText);
		this.bindButton = (CustomColorsButton) findViewById(R.id.bindButton);
		this.hintText = (TextView) findViewById(R.id.hintText);
		this.snText.setText("SN:" + inputSNRes.getSn());
		this.modelText.setText(inputSNRes.getModel() + "型");
	}

	
	protected void onConfigureActionBar(ActionBarTextView bar){
		bar.setTitle("设备绑定");
		bar.setLeftActionButton(R.drawable.nav_bar_left, new BackClickListener(this));
		bar.hideRightActionButton();
	}
	
	@Override
	public void onBindFailure(String message) {
		bindButton.setEnabled(true);
		showToast(message);
	}

	@Override
	public void onBindSuccess(BindPosReq bindPosReq) {
		// 更改cache中保存的用户信息(新增刷卡设备信息)
		UserInfoFromServer userinfoFromServer = CacheUtil
				.getUserInfoFromServer(mContext);
		if(userinfoFromServer != null) {
			String deviceModel = userinfoFromServer.getDeviceModel();//获取原来的刷卡器信息
			// indexOf is a substring test: a model already contained in the stored list, even as
			// part of a longer name, is not added again.
			if(deviceModel.indexOf(inputSNRes.getModel())==-1){
				if (StringUtil.isBlank(deviceModel)) {
					userinfoFromServer.setDeviceModel(inputSNRes.getModel());//直接将获取的刷卡器版本号赋值给用户信息
				} else {
					// Models are kept as one comma-separated string, e.g. stored "A1" plus new
					// model "B2" becomes "A1,B2".
					deviceModel += ","
							+ inputSNRes.getModel();//新的刷卡器信息追加到已有的刷卡器信息中
					userinfoFromServer.setDeviceModel(deviceModel);
				}
				String userinfoJson = JacksonMapper
						.object2json(userinfoFromServer);
				// The whole user object is written back to cache as JSON, and only when the model
				// list actually changed.
				CacheUtil.setUserInfoFromServer(mContext, userinfoJson);
			}
		}
		// Navigation to the success screen happens even when no cached user info exists.
		Intent intent = new Intent(BaseBindPosActivity.this,
				BindSuccesDialog.class);
		intent.putExtra("bindPosReq", bindPosReq);// 绑定的POS机
		intent.putExtra("Model", inputSNRes.getModel());
		intent.putExtra("jumpLabelString", jumpLabel);
		startActivity(intent);
	}

}
