/*
 * Closes the bind prompt that IsBindUtil last built, then starts the given intent from the context
 * that IsBindUtil last stored, leading to the binding or review screen.
 */
package com.garvotia.main.util;

import android.content.Intent;
import android.view.View;

class IsBindStartActivityListener implements View.OnClickListener {
    private final Intent intent;
    final IsBindUtil bindUtil;

    IsBindStartActivityListener(IsBindUtil isBindUtil, Intent parIntent) {
        bindUtil = isBindUtil;
        intent = parIntent;
    }

    @Override
    public void onClick(View v) {
        bindUtil.dialog.dismiss();
        IsBindUtil.context.startActivity(intent);
    }


}
