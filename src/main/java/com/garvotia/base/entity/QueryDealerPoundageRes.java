/*
 * Poundage query response: BaseResponse fields plus a list of QueryDealerPoundage options read
 * from the Detail key, which stays null when that key is absent.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class QueryDealerPoundageRes extends BaseResponse implements Serializable{

	@JsonProperty("Detail")
	private List<QueryDealerPoundage> list;

	public List<QueryDealerPoundage> getList() {
		return list;
	}

	public void setList(List<QueryDealerPoundage> list) {
		this.list = list;
	}
	
}
