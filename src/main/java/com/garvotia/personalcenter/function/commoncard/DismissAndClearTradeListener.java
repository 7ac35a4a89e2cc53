/*
 * Close listener for the completion dialog of AddCard_Input_InformationActivity: it dismisses
 * completeDialog and then calls ExitApplication's clearTradeActivity, leaving the submit button
 * untouched, unlike EnableDismissAndClearTradeListener.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

import com.garvotia.tools.cache.ExitApplication;

//dialog弹出后的关闭button监听器，并清除交易activity缓存
class DismissAndClearTradeListener implements View.OnClickListener
{

	final AddCard_Input_InformationActivity activity;

	DismissAndClearTradeListener(final AddCard_Input_InformationActivity addcard_input_informationactivity)
	{
		activity = addcard_input_informationactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.completeDialog.dismiss();
		ExitApplication.getInstance().clearTradeActivity();
	}

}
