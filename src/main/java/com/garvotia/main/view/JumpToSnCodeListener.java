/*
 * Dismisses the card view's dialog and then starts InputSNCodeActivity from the card view's
 * context, adding a JumpLabel extra with the value Main; both steps read the card view at click
 * time.
 */
package com.garvotia.main.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;

/**
 * 
 * 关闭提示框并跳转到输入SN码界面的监听器(说明，该监听器涉及到外部类SwipCardView.this 的成员进行访问)
 */
class JumpToSnCodeListener implements OnClickListener {
	final SwipCardView cardView;

	JumpToSnCodeListener(SwipCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public void onClick(View arg0) {
		// 销毁提示信息啊
		cardView.dialog.dismiss();
		Intent intent = new Intent(cardView.getContext(),
				InputSNCodeActivity.class);
		intent.putExtra("JumpLabel", "Main");
		cardView.getContext().startActivity(intent);
	}
}
