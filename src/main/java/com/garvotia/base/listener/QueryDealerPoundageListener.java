/*
 * Delivers a loaded list of QueryDealerPoundage items for display, or signals, without any detail,
 * that loading failed.
 */
package com.garvotia.base.listener;

import com.garvotia.base.entity.QueryDealerPoundage;

import java.util.List;

public interface QueryDealerPoundageListener {
	public void onReloadView(List<QueryDealerPoundage> poundages);
	public void onDataLoadingFailure();
}
