/*
 * Click handler that opens the notes dialog on the fragment's abroad card view with a fixed
 * message and a 注意事項 title.
 */
package com.garvotia.main.fragment;

import android.view.View;

/** 境外卡注意事项 */
class AbroadCardClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	AbroadCardClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.abroadCard.dialogMatterString("我是境外卡注意事項", "注意事項");
	}
}
