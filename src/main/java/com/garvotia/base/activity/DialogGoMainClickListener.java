/*
 * Click handler for the message dialog that dismisses it, then starts MainActivity through the
 * activity's startActivityAndClearTradeActivity helper.
 */
package com.garvotia.base.activity;

import android.view.View;

import com.garvotia.main.MainActivity;

class DialogGoMainClickListener implements View.OnClickListener {

    final BaseActivity activity;

    DialogGoMainClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
        activity.startActivityAndClearTradeActivity(MainActivity.class);
    }
}
