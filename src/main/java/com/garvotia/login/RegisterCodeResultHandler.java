/*
 * Handles the phone-number check during registration. A "0000" code means the number is already
 * registered, and the error view says so. Any other code moves on to checkcode.
 */
package com.garvotia.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.tools.json.JacksonMapper;

class RegisterCodeResultHandler extends Handler {

	final RegisterActivity activity;

	RegisterCodeResultHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Other what values are ignored.
		case 291:
			String result = (String) msg.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {
				activity.errorView.setVisibility(View.VISIBLE);
				activity.errorView.setText("手机号已注册");
			} else {
				activity.checkcode();
			}
			break;

		}
	}
}
