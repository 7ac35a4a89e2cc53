/*
 * Currency option in the abroad card popup. It sets the card's currency image to the
 * zhuanhuan_pound drawable, then hides the popup view passed in by MoneyTypeClickListener.
 */
package com.garvotia.main.fragment;

import com.garvotia.R;
import android.view.View;

class MoneyTypeOption2ClickListener implements View.OnClickListener {
	final MoneyTypeClickListener moneyTypeListener;
	MoneyTypeOption2ClickListener(final MoneyTypeClickListener moneyTypeListener, View popupView) {
		this.moneyTypeListener = moneyTypeListener;
		this.popupView = popupView;
	}
	private final View popupView;
	@Override
	public void onClick(View v) {
		moneyTypeListener.fragment.abroadCard.setMenoyTypeTextView(R.drawable.zhuanhuan_pound);
		popupView.setVisibility(View.GONE);
	}
}
