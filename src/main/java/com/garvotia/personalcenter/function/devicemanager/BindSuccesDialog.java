/*
 * Shows the bound device's SNID and model. On the button press, it routes the user by the caller
 * label and then closes the whole binding flow.
 */
package com.garvotia.personalcenter.function.devicemanager;
import com.garvotia.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.login.LoginActivity;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.tools.cache.ExitApplication;

public class BindSuccesDialog extends BaseActivity {

	String deviceModel;
	String jumpLabel;
	TextView modelText;
	TextView snidText;
	TextView actionButtonText;
	BindPosReq bindPosReq;

	public void complete(View view) {
		// "Register" opens login, and "DeviceList" reopens the device list with the label.
		// Whatever the label, the bind-equipment activities registered with ExitApplication are
		// then cleared and this screen finishes.
		if (jumpLabel.equals("Register")) {
			startActivityAndClearTradeActivity(LoginActivity.class);
		} else if (jumpLabel.equals("DeviceList")) {
			Intent intent = new Intent(mContext, DeviceListActivity.class);
			intent.putExtra("JumpLabel", jumpLabel);
			startActivity(intent);
		} else if (jumpLabel.equals("Main")) {
			// nothing to open for Main
		} else if (jumpLabel.equals("RechargeMode")) {
			// nothing to open for RechargeMode
		}
		ExitApplication.getInstance().clearBindEquipmentActivity();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addBindEquipmentActivity(BindSuccesDialog.this);
		setContentView(R.layout.activity_bind_success_dialog);
		Bundle bundle = getIntent().getExtras();
		bindPosReq = (BindPosReq) bundle.get("bindPosReq");
		deviceModel = bundle.getString("Model");
		// jumpLabel must be present, because complete and the button caption below both call
		// equals on it.
		jumpLabel = bundle.getString("jumpLabelString");
		modelText = (TextView) this.findViewById(R.id.device_model);
		snidText = (TextView) this.findViewById(R.id.sn_text);
		actionButtonText = (TextView) this.findViewById(R.id.action_button_text);
		snidText.setText("设备SNID：" + bindPosReq.getSnid());
		modelText.setText("设备型号：" + deviceModel);
		// Only "Register" gets the log-in caption; every other label shows the completion caption.
		if (jumpLabel.equals("Register")) {
			actionButtonText.setText("立即登录");
		} else {
			actionButtonText.setText("完成");
		}
	}

}
