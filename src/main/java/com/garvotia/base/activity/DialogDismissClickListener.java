/*
 * Click handler that dismisses the owning BaseActivity's message dialog and does nothing else.
 */
package com.garvotia.base.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final BaseActivity activity;

    DialogDismissClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
    }
}
