/*
 * Click handler for the result screen's 完成 button; it asks the TradeResultActivity to go home,
 * passing itself as context.
 */
package com.garvotia.base.activity;

import android.view.View;

class GoHomeClickListener implements View.OnClickListener {

    final TradeResultActivity activity;

    GoHomeClickListener(TradeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToHome(activity);
    }

}
