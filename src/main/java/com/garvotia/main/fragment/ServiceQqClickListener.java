/*
 * Opens a chat with the service account from the cached app config. If UIUtils reports that the
 * needed chat client is not installed, it shows an install prompt toast instead.
 */
package com.garvotia.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;

class ServiceQqClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;
	ServiceQqClickListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if (!UIUtils.isQQClientAvailable(fragment.getActivity())) {
			UIUtils.toast(fragment.getActivity(), "请先安装手机QQ");
		} else {
			String serviceQQ = CacheUtil.getAppConfig(fragment.getActivity()).getServiceQQ();
			// The account number from the config goes into the uin query parameter of the chat
			// URI.
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
					+ serviceQQ + "&version=1")));
		}
	}
}
