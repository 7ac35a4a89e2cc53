/*
 * Generic request envelope: the typed payload goes under the JSON key Req and the dealer ID under
 * PTDealerID. The payload can be passed to the constructor, but the dealer ID only through its
 * setter.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseRequest<T> implements Serializable {

    @JsonProperty("Req")
    public T detail;

    @JsonProperty("PTDealerID")
    private String pTDealerID;
    
    
	public String getpTDealerID() {
		return pTDealerID;
	}

	public void setpTDealerID(String pTDealerID) {
		this.pTDealerID = pTDealerID;
	}

	public BaseRequest() {
    }

    public BaseRequest(T detail) {
        this.detail = detail;
    }
}
