/*
 * On click, passes the card view's money buffer and digitKey6 value to inputMoney, the same buffer
 * that backspace and amount verification later edit.
 */
package com.garvotia.main.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 输入交易金额数字键监听器(说明，该监听器涉及到外部类SwipCardView.this 的成员进行访问)
 */
class InputDigitKey6Listener implements OnClickListener {

	final SwipCardView cardView;

	InputDigitKey6Listener(SwipCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public void onClick(View v) {
		cardView.inputMoney(cardView.moneyBuffer , cardView.digitKey6);
	}
}
