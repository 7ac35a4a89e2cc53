/*
 * Back-button listener for AddCard_Input_InformationActivity: it hides the soft keyboard for the
 * tapped view, then hands over to the activity's showBackMessage.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

// 返回listener
class BackClickListener2 implements View.OnClickListener
{

	final AddCard_Input_InformationActivity activity;

	BackClickListener2(final AddCard_Input_InformationActivity addcard_input_informationactivity)
	{
		activity = addcard_input_informationactivity;
	}

	@Override
	public void onClick(View v)
	{
		UIUtils.hideInputMethod(v);
		activity.showBackMessage();
	}
}
