/*
 * Closes the messageDialog of CommonCardManagementActivity and does nothing else; the activity
 * stays open, unlike with FinishClickListener, which finishes it.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{

    final CommonCardManagementActivity activity;

    DismissDialogClickListener(final CommonCardManagementActivity commoncardmanagementactivity)
    {
        activity = commoncardmanagementactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.messageDialog.dismiss();
    }
}
