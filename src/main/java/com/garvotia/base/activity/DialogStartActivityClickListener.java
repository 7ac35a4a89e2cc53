/*
 * Click handler that moves from a BaseActivity's message dialog to an activity class fixed at
 * construction, then dismisses the dialog.
 */
package com.garvotia.base.activity;

import android.view.View;

class DialogStartActivityClickListener implements View.OnClickListener {

    final BaseActivity activity;
    /**
     * Raw Class, passed unchecked to the start helper on each click.
     */
    private final Class targetActivity;

    DialogStartActivityClickListener(BaseActivity activity, Class targetActivity) {
        this.activity = activity;
        this.targetActivity = targetActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityAndClearTradeActivity(targetActivity);
        activity.messageDialog.dismiss();
    }
}
