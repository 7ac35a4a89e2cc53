/*
 * Reformats the amount after each edit: the typed text is divided by the card view's hundred
 * field, truncated to two decimals and written to the card view's money text, with isChanged set
 * around that write.
 */
package com.garvotia.main.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvotia.tools.encrypt.StringUtil;

import java.math.BigDecimal;

/**
 * 输入金额换算后保留两位小数显示
 */
class AmountDivideWatcher implements TextWatcher {
	 private boolean isChanged;  
	 
	final SwipCardView cardView;

	AmountDivideWatcher(SwipCardView cardView) {
		this.cardView = cardView;
		isChanged = false;  
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// isChanged 防止 setText 再次触发本监听器
		if (!isChanged && !StringUtil.isBlank(editable.toString())) {  
            isChanged = true;  
            // ROUND_DOWN truncates rather than rounds: if hundred holds 100, input 1234 gives
            // 12.34 and 1239.9 gives 12.39, never 12.40.
            BigDecimal money = new BigDecimal(editable.toString()).divide(cardView.hundred, 2, BigDecimal.ROUND_DOWN);
            cardView.moneyText.setText(money.toString());  
            isChanged = false;  
        }   
	}
}
