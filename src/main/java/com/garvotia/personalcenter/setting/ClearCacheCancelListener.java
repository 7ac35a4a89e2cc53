/*
 * Closes the clear-cache confirmation dialog without clearing anything when the cancel button is
 * pressed.
 */
package com.garvotia.personalcenter.setting;

import android.content.DialogInterface;

//处理功能：清除缓存取消按钮监听
class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Kept from construction but not read in onClick.
	 */
	final SettingActivity activity;

	ClearCacheCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
