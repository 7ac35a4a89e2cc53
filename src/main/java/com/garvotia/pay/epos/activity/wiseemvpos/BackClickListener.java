/*
 * Handles the action-bar back button: it fully releases the card reader, deleting its controller
 * too, and then navigates back.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EmvPosActivity activity;

    BackClickListener(EmvPosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.releaseDevice(true);
        this.activity.goBack(view);
    }
}
