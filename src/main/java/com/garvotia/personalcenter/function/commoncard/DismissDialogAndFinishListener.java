/*
 * Confirm listener for the messageDialog of AddCard_Input_InformationActivity: it dismisses the
 * dialog first and then finishes the activity.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

//dialog 确定button监听
class DismissDialogAndFinishListener implements View.OnClickListener
{

	final AddCard_Input_InformationActivity activity;

	DismissDialogAndFinishListener(final AddCard_Input_InformationActivity addcard_input_informationactivity)
	{
		activity = addcard_input_informationactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
