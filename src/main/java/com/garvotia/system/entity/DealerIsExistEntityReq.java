/*
 * Wraps a single contact phone number sent under the JSON key LinkPhone, with accessors named
 * getLinkphone and setLinkphone.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DealerIsExistEntityReq implements Serializable{
	private static final long serialVersionUID = 1L;
	@JsonProperty("LinkPhone")
	private String linkPhone;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getLinkphone() {
		return linkPhone;
	}
	public void setLinkphone(String linkphone) {
		this.linkPhone = linkphone;
	}

}
