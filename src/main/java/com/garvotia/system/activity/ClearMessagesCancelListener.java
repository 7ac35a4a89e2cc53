/*
 * Cancel button handler for the clear-messages dialog; it only dismisses the dialog and leaves the
 * stored notices as they are.
 */
package com.garvotia.system.activity;

import android.content.DialogInterface;

class ClearMessagesCancelListener implements DialogInterface.OnClickListener {

    final ClearMessagesClickListener clearDialogListener;

    ClearMessagesCancelListener(ClearMessagesClickListener clearMessagesClickListener) {
        this.clearDialogListener = clearMessagesClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
