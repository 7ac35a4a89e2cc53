/*
 * Query callback: success receives a list of AttchRes, and failure receives a message string.
 */
package com.garvotia.personalcenter.listener;

import com.garvotia.personalcenter.entity.AttchRes;

import java.util.List;

public interface QueryDealerAttchListener {
	
	public void QueryOnSuccess(List<AttchRes> response);
	
	public void QueryOnFailure(String failInfo);
	
}
