/*
 * Dismisses whatever dialog the card view's dialog field holds when clicked, so that field must be
 * assigned before the button can be pressed.
 */
package com.garvotia.main.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 提示框之中的“取消”按钮点击监听器(说明，该监听器涉及到外部类SwipCardView.this 的成员进行访问)
 */
class CancelDialogListener implements OnClickListener {

	final SwipCardView cardView;

	CancelDialogListener(SwipCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public void onClick(View arg0) {
		// 销毁提示信息啊
		cardView.dialog.dismiss();
	}
}
