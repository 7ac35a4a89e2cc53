/*
 * Extends BaseResponse with a Detail array of notices, which Jackson decodes into a list of
 * SystemNotice objects while ignoring unknown keys.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvotia.base.entity.BaseResponse;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemNoticeList extends BaseResponse {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("Detail")
	List<SystemNotice> details;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Returns the decoded list itself, which is null when the response has no Detail key.
	 */
	public List<SystemNotice> getList() {
		return details;
	}
	public void setList(List<SystemNotice> list) {
		this.details = list;
	}
	
}
