/*
 * Empties SwipCardView's amount buffer and resets the display to 0.00, the same reset that
 * cleanStringBuffer performs.
 */
package com.garvotia.main.view;

import android.view.View;

class SwipCardClearListener implements View.OnClickListener {
    final SwipCardView cardView;

    SwipCardClearListener(SwipCardView swipCardView) {
        cardView = swipCardView;
    }

    @Override
    public void onClick(View v) {
        cardView.moneyBuffer.delete(0, cardView.moneyBuffer.length());
        cardView.moneyText.setText("0.00");
    }
}
