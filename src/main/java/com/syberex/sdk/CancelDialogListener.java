/*
 * Dialog click handler that only cancels the dialog, whichever button is pressed; the stored HXPos
 * is never used.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final HXPos pos;

    CancelDialogListener(HXPos hxPos) {
        this.pos = hxPos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
