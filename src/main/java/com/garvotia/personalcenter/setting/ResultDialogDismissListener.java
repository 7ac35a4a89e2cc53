/*
 * Closes the diagnostics result dialog when its confirm button is clicked.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

//处理功能：显示结果对话框关闭
class ResultDialogDismissListener implements OnClickListener{
	final AppTestSettingActivity activity;
	
	ResultDialogDismissListener(AppTestSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the field when clicked, so it dismisses whichever dialog showResultDialog created
		// last.
		activity.resultDialog.dismiss();		
	}
	
}
