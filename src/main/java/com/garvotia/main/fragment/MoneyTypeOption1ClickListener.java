/*
 * Currency option in the abroad card popup. It sets the card's currency image to the
 * zhuanhuan_dollar drawable, then hides the popup view passed in by MoneyTypeClickListener.
 */
package com.garvotia.main.fragment;

import com.garvotia.R;
import android.view.View;

class MoneyTypeOption1ClickListener implements View.OnClickListener {
	final MoneyTypeClickListener moneyTypeListener;
	MoneyTypeOption1ClickListener(final MoneyTypeClickListener moneyTypeListener, View popupView) {
		this.moneyTypeListener = moneyTypeListener;
		this.popupView = popupView;
	}
	private final View popupView;
	@Override
	public void onClick(View v) {
		moneyTypeListener.fragment.abroadCard.setMenoyTypeTextView(R.drawable.zhuanhuan_dollar);
		popupView.setVisibility(View.GONE);
	}
}
