/*
 * Handles the confirm button of the clear-cache dialog: it closes the dialog, clears the cache for
 * the settings activity's context and shows a success toast.
 */
package com.garvotia.personalcenter.setting;

import android.content.DialogInterface;

import com.garvotia.base.tools.CacheUtil;

//处理功能：清除缓存确定按钮监听器
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ClearCacheConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The clear runs only after the dialog is dismissed, and the toast follows it.
		CacheUtil.clearPosCatch(activity.mContext);
		activity.showToast("清除成功");

	}
}
