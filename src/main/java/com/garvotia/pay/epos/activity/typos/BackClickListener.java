/*
 * Click listener for the action bar's back button; it passes the clicked view to the connect
 * activity's goBack.
 */
package com.garvotia.pay.epos.activity.typos;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TYPosConnectActivity activity;

    BackClickListener(TYPosConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBack(view);
    }
}
