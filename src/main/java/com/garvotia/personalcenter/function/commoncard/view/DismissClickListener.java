/*
 * Click listener that closes the given SelectPicPopupWindow. It is attached to that window's
 * cancel button.
 */
package com.garvotia.personalcenter.function.commoncard.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final SelectPicPopupWindow popupWindow;

	DismissClickListener(SelectPicPopupWindow window) {
		popupWindow = window;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
