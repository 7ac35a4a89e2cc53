/*
 * Finishes CommonCardManagementActivity when the attached view is clicked, with no dialog or
 * confirmation step in between.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{

    final CommonCardManagementActivity activity;

    FinishClickListener(final CommonCardManagementActivity commoncardmanagementactivity)
    {
        activity = commoncardmanagementactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
