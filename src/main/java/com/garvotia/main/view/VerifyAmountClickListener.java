/*
 * Checks the entered amount against a minimum of ten and the user's trade limit on click, treating
 * any non-blank message from verificationMoney as a failure. A failure shows that message as a
 * short toast and clears the whole money buffer, resetting the text to 0.00; a pass calls posList
 * instead.
 */
package com.garvotia.main.view;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.garvotia.tools.encrypt.StringUtil;

import java.math.BigDecimal;

/**
 * 
 * 验证金额监听器(说明，该监听器涉及到外部类SwipCardView.this 的成员进行访问)
 */
class VerifyAmountClickListener implements OnClickListener {

	final SwipCardView cardView;

	VerifyAmountClickListener(SwipCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public void onClick(View arg0) {
		String amountMessage = cardView.verificationMoney(BigDecimal.TEN,
				cardView.userInfo.getTradeLimit());
		if (!StringUtil.isBlank(amountMessage)) {
			Toast toast = Toast.makeText(cardView.getContext(), amountMessage,
					Toast.LENGTH_SHORT);
			// getLocationOnScreen fills index 0 with the keypad's x and index 1 with its y, and
			// these become the toast's offsets from top-center gravity.
			int lo[] = new int[2];
			cardView.keypadLayout.getLocationOnScreen(lo);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, lo[0],
					lo[1]);
			toast.show();
			if (cardView.moneyBuffer.length() > 0) {
				cardView.moneyBuffer.delete(0, cardView.moneyBuffer.length());
				cardView.moneyText.setText(cardView.moneyBuffer.toString().trim());
				if (cardView.moneyBuffer.length() == 0) {
					cardView.moneyText.setText("0.00");
				}
			}
		} else {
			cardView.posList();
		}
	}
}
