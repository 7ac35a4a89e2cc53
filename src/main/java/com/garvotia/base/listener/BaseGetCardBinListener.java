/*
 * Callback pair for a card bin search: one method receives an error text, the other the
 * BankEntityRes result.
 */
package com.garvotia.base.listener;

import com.garvotia.system.entity.BankEntityRes;

public interface BaseGetCardBinListener {
	
	public void onSearchFailure(String error);

	public void onSearchSuccess(BankEntityRes bankEntityRes);
	
	
	

}
