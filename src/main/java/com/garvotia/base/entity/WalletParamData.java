/*
 * Carries a company id, an int parameter type and a sign string for a wallet parameter request;
 * sign has no accessors and is used directly.
 */
package com.garvotia.base.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WalletParamData implements Serializable {

	public String getComId() {
		return comId;
	}

	public int getParamType() {
		return paramType;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public String comId;
 	public int paramType;
    public String sign;
}
