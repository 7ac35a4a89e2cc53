/*
 * Back-button handler for the SN input screen. When jumpLabel is "Register" it starts
 * LoginActivity through startActivityAndClearTradeActivity; otherwise it calls the activity's
 * goBack.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.garvotia.login.LoginActivity;

class InputSNBackListener implements OnClickListener {
	
	final InputSNCodeActivity inputSnActivity;
	
	InputSNBackListener(InputSNCodeActivity activity){
		this.inputSnActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// jumpLabel must not be null here, because equals is called on it.
		if(inputSnActivity.jumpLabel.equals("Register")) {
			inputSnActivity.startActivityAndClearTradeActivity(LoginActivity.class);
		}else {
			inputSnActivity.goBack(v);
		}
	}

}
