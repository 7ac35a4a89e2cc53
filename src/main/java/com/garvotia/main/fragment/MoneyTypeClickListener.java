/*
 * Builds the currency picker for the abroad card. It inflates the popup layout, gives each of its
 * four image views its own option listener, and hands the view to the abroad card to display. Each
 * option listener receives this listener and the popup view, so it can set the chosen currency
 * image and then hide the popup.
 */
package com.garvotia.main.fragment;

import com.garvotia.R;
import android.view.View;
import android.widget.ImageView;

/** 境外卡币种 */
class MoneyTypeClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	MoneyTypeClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// 渲染界面
		View popupView = View.inflate(fragment.getActivity(), R.layout.popup_money_type, null);

		ImageView moneyType1 = (ImageView) popupView.findViewById(R.id.text1);
		moneyType1.setOnClickListener(new MoneyTypeOption1ClickListener(this, popupView));

		ImageView moneyType2 = (ImageView) popupView.findViewById(R.id.text2);
		moneyType2.setOnClickListener(new MoneyTypeOption2ClickListener(this, popupView));

		ImageView moneyType3 = (ImageView) popupView.findViewById(R.id.text3);
		moneyType3.setOnClickListener(new MoneyTypeOption3ClickListener(this, popupView));

		ImageView moneyType4 = (ImageView) popupView.findViewById(R.id.text4);
		moneyType4.setOnClickListener(new MoneyTypeOption4ClickListener(this, popupView));
		// 对popupWindow进行渲染
		fragment.abroadCard.setMoneyType(popupView);
	}
}
