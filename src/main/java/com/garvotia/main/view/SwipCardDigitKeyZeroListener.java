/*
 * Passes digit key 0's label to inputMoney, which drops it while the amount is still empty.
 */
package com.garvotia.main.view;

import android.view.View;

class SwipCardDigitKeyZeroListener implements View.OnClickListener {
    final SwipCardView cardView;

    SwipCardDigitKeyZeroListener(SwipCardView swipCardView) {
        cardView = swipCardView;
    }

    @Override
    public void onClick(View v) {
        cardView.inputMoney(cardView.moneyBuffer, cardView.digitKey0);
    }
}
