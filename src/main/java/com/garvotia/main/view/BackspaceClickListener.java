/*
 * Deletes the last character of the card view's shared money buffer on each click and copies the
 * buffer into the money text.
 */
package com.garvotia.main.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 退格监听器(说明，该监听器涉及到外部类SwipCardView.this 的成员进行访问)
 */
class BackspaceClickListener implements OnClickListener {

	final SwipCardView cardView;

	BackspaceClickListener(SwipCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public void onClick(View arg0) {
		if (cardView.moneyBuffer.length() > 0) {
			cardView.moneyBuffer.delete(cardView.moneyBuffer.length() - 1,
					cardView.moneyBuffer.length());
			cardView.moneyText.setText(cardView.moneyBuffer.toString().trim());
			if (cardView.moneyBuffer.length() == 0) {
				// Once the last character is gone the blank text becomes 0.00; a click on an
				// already empty buffer changes nothing.
				cardView.moneyText.setText("0.00");
			}
		}

	}
}
