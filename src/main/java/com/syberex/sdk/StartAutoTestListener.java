/*
 * Click handler that calls pos.StartAutoTest for any button and then cancels the dialog.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

class StartAutoTestListener implements DialogInterface.OnClickListener {
    final HXPos pos;

    StartAutoTestListener(HXPos hxPos) {
        this.pos = hxPos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.pos.StartAutoTest();
        dialog.cancel();
    }
}
