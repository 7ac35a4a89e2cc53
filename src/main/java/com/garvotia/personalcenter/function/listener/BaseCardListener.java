/*
 * Callback contract for card operations. A query success receives the card list, delete and add
 * report success alone, and every failure passes a message.
 */
package com.garvotia.personalcenter.function.listener;

import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;

import java.util.List;

public interface BaseCardListener {
	
	public void onQueryCardSuccess(List<BaseCardReq> list);
	
	public void onDeleteCardSuccess();
	
	public void onAddCardSuccess();
	
	public void onBaseCardFailure(String failureInfo);
	
}
