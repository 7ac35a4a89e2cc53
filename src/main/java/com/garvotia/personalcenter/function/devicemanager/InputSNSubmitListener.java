/*
 * Submit handler for the SN input screen. It hides the keyboard and stores the typed text in
 * scanResult. A blank value only shows a toast; any other value goes to querySnUtil, and a
 * progress dialog is shown.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.garvotia.base.tools.UIUtils;
import com.garvotia.tools.encrypt.StringUtil;

class InputSNSubmitListener implements OnClickListener {
	
	final InputSNCodeActivity inputSnActivity;
	
	InputSNSubmitListener(InputSNCodeActivity activity){
		this.inputSnActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (inputSnActivity.queryEnabled) {
			UIUtils.hideInputMethod(v);

			inputSnActivity.scanResult = inputSnActivity.snEditText.getText().toString();

			if (StringUtil.isBlank(inputSnActivity.scanResult)) {
				inputSnActivity.showToast("SNid不能为空");
			} else {
				// queryEnabled is cleared before the query is sent, so later taps do nothing until
				// other code sets it back to true.
				inputSnActivity.queryEnabled = false;
				inputSnActivity.querySnUtil.InputSNHandler(inputSnActivity.scanResult);
				inputSnActivity.showProgressDialog();
			}
		}
	}

	

}
