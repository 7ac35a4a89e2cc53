/*
 * Same dismissal as the cancel-button listener: on click it dismisses the dialog currently held in
 * the card view's dialog field.
 */
package com.garvotia.main.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 关闭提示框的监听器(说明，该监听器涉及到外部类SwipCardView.this 的成员进行访问)
 */
class CloseDialogListener implements OnClickListener {

	final SwipCardView cardView;

	CloseDialogListener(SwipCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public void onClick(View arg0) {
		// 销毁提示信息啊
		cardView.dialog.dismiss();
	}
}
