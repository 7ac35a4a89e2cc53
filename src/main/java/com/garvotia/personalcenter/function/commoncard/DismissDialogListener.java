/*
 * Cancel listener for the messageDialog of AddCard_Input_InformationActivity: it only dismisses
 * the dialog and leaves the activity running, whereas DismissDialogAndFinishListener also finishes
 * it.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

// dialog 取消按钮listener
class DismissDialogListener implements View.OnClickListener
{

	final AddCard_Input_InformationActivity activity;

	DismissDialogListener(final AddCard_Input_InformationActivity addcard_input_informationactivity)
	{
		activity = addcard_input_informationactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.messageDialog.dismiss();
	}
}
