/*
 * Opens the withdrawal card service agreement in BaseWebView. It passes a title and the agreement
 * URL taken from the cached app config.
 */
package com.garvotia.login;

import android.content.Intent;
import android.view.View;

import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.tools.CacheUtil;

// 提示服务协议
class BindCardServiceProtocolClickListener implements View.OnClickListener {

	final BindCardActivity activity;

	BindCardServiceProtocolClickListener(BindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BaseWebView.class);
		intent.putExtra("title", "提现卡使用服务协议");

		// The URL is read from the config each time the button is clicked, not when the listener
		// is built.
		intent.putExtra("WEBVIEW_BASE_URL", CacheUtil
				.getAppConfig(activity).getWithdrawServiceProtocolUrl());
		activity.startActivity(intent);
	}

}
