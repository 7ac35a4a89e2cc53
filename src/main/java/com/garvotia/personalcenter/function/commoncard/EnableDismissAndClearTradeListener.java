/*
 * Works like DismissAndClearTradeListener, but first re-enables the activity's submit button, then
 * dismisses completeDialog and clears the cached trade activities through ExitApplication.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

import com.garvotia.tools.cache.ExitApplication;

/*
 * dialog弹出后的关闭button监听器，启用提交按钮并清除交易activity缓存
 */
class EnableDismissAndClearTradeListener implements View.OnClickListener
{

	final AddCard_Input_InformationActivity activity;

	EnableDismissAndClearTradeListener(final AddCard_Input_InformationActivity addcard_input_informationactivity)
	{
		activity = addcard_input_informationactivity;
	}

	@Override
	public void onClick(View v)
	{
		// Re-enabling the button here lets the user submit again once this dialog is closed.
		activity.submitButton.setEnabled(true);
		activity.completeDialog.dismiss();
		ExitApplication.getInstance().clearTradeActivity();
	}
}
