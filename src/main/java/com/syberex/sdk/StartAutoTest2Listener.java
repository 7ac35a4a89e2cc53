/*
 * Click handler that calls pos.StartAutoTest2 for any button and then cancels the dialog.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

class StartAutoTest2Listener implements DialogInterface.OnClickListener {
    final HXPos pos;

    StartAutoTest2Listener(HXPos hxPos) {
        this.pos = hxPos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.pos.StartAutoTest2();
        dialog.cancel();
    }
}
