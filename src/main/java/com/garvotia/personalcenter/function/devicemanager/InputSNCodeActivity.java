/*
 * Collects a POS serial number, typed or scanned with CaptureActivity, and opens the binding
 * screen that matches the model returned by the serial query. onCreate decides the company id from
 * the caller label, and the action bar's next button goes to InputSNSubmitListener. QuerySNUtil
 * answers through onQuerySuccess or onQueryFailure, and each of these first dismisses the progress
 * dialog.
 */
package com.garvotia.personalcenter.function.devicemanager;
import com.garvotia.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.personalcenter.entity.InputSNRes;
import com.garvotia.personalcenter.listener.QuerySNListener;
import com.garvotia.personalcenter.util.QuerySNUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.zbar.ui.CaptureActivity;

public class InputSNCodeActivity extends BaseActivity implements QuerySNListener {

	QuerySNUtil querySnUtil;
	String scanResult;
	EditText snEditText;
	String jumpLabel;
	String comId;
	boolean queryEnabled = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any OK result with a "result" extra fills the field;
		// the cursor is then moved to the end of the text.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			scanResult = bundle.getString("result");
			snEditText.setText(scanResult);
			snEditText.setSelection(snEditText.length());
			break;
		default:
			break;
		}
	}

	protected void onConfigureActionBar(final ActionBarTextView actionBar) {
		actionBar.setTitle("绑定新设备");
		actionBar.setLeftActionButton(R.drawable.actionbab_back_button, new InputSNBackListener(InputSNCodeActivity.this));
		actionBar.setRightActionButton("下一步", new InputSNSubmitListener(InputSNCodeActivity.this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addBindEquipmentActivity(this);
		setContentView(R.layout.activity_input_sn);
		Bundle bundle = getIntent().getExtras();
		jumpLabel = bundle.getString("JumpLabel");
		// "Register" callers pass the company id in the ComID extra; all other callers take it
		// from the cached user info, which must then exist.
		if (jumpLabel.equals("Register")) {
			comId = bundle.getString("ComID");
		} else {
			comId = CacheUtil.getUserInfoFromServer(mContext).getComId();
		}
		snEditText = (EditText) findViewById(R.id.sn_edit_text);
		actionBarTextView = (ActionBarTextView) this.findViewById(R.id.actionbar);
		onConfigureActionBar(actionBarTextView);
		querySnUtil = QuerySNUtil.getEquipmentManage(mContext, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		queryEnabled = true;
	}

	public void seeMoreOnClick(View v) {
		UIUtils.hideInputMethod(v);
		// Clears the field before scanning, so a cancelled scan leaves it empty; request code 0 is
		// not inspected on return.
		snEditText.setText("");
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onQuerySuccess(InputSNRes res) {
		cancleProgressDialog();

		// Models TY71241, TY71249 and TY63250 go to the TY screen, MI1210 goes to its own screen,
		// and anything else goes to BaseBindPosActivity. Each intent carries the result, label and
		// company id under inputSNRes, jumpLabelString and comIdString.
		if (res.getModel().equals("TY71241") || res.getModel().equals("TY71249") || res.getModel().equals("TY63250")) {
			Intent intent = new Intent(this, BindEquipmentTYPosActivity.class);
			intent.putExtra("inputSNRes", res);
			intent.putExtra("jumpLabelString", jumpLabel);
			intent.putExtra("comIdString", comId);
			startActivity(intent);
		} else if(res.getModel().equals("MI1210")){
			Intent intent = new Intent(this, BindEquipmentMI1210PosActivity.class);
			intent.putExtra("inputSNRes", res);
			intent.putExtra("jumpLabelString", jumpLabel);
			intent.putExtra("comIdString", comId);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, BaseBindPosActivity.class);
			intent.putExtra("inputSNRes", res);
			intent.putExtra("jumpLabelString", jumpLabel);
			intent.putExtra("comIdString", comId);
			startActivity(intent);
		}
	}

	@Override
	public void onQueryFailure(String errorMsg) {
		cancleProgressDialog();
		snEditText.setText("");
		// queryEnabled is set true again here and in onResume, after a failure has cleared the
		// field.
		queryEnabled = true;
		showToast(errorMsg);
	}

}
