/*
 * Closes the bind prompt that IsBindUtil last built, then tells IsBindUtil's shared listener that
 * the user declined.
 */
package com.garvotia.main.util;

import android.view.View;

class IsBindDismissListener implements View.OnClickListener {
    final IsBindUtil bindUtil;

    IsBindDismissListener(IsBindUtil isBindUtil) {
        bindUtil = isBindUtil;
    }

    @Override
    public void onClick(View v) {
        bindUtil.dialog.dismiss();
        IsBindUtil.listener.onDialogDismiss();
    }


}
