/*
 * Compares two BaseCardReq objects by parsing each logDate string with DateUtil.parseFullDate and
 * comparing the resulting Dates in reverse order.
 */
package com.garvotia.base.tools;

import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;

import java.util.Comparator;
import java.util.Date;

public class ListSortUtil implements Comparator<BaseCardReq> {
	@Override
	public int compare(BaseCardReq o1, BaseCardReq o2) {
		Date first=DateUtil.parseFullDate(o1.getLogDate());
		Date second=DateUtil.parseFullDate(o2.getLogDate());
		// Newest logDate sorts first. Equal dates return 0.
		return second.compareTo(first);
	}
}
