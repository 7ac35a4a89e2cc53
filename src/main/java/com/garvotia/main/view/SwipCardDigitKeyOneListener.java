/*
 * Passes digit key 1's label to SwipCardView.inputMoney, which appends it to the shared amount
 * buffer.
 */
package com.garvotia.main.view;

import android.view.View;

class SwipCardDigitKeyOneListener implements View.OnClickListener {
    final SwipCardView cardView;

    SwipCardDigitKeyOneListener(SwipCardView swipCardView) {
        cardView = swipCardView;
    }

    @Override
    public void onClick(View v) {
        cardView.inputMoney(cardView.moneyBuffer, cardView.digitKey1);
    }
}
