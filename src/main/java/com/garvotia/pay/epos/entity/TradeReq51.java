/*
 * Serializable holder for one string, which Jackson reads and writes under the key TradeCardImg.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TradeReq51 implements Serializable {
	@JsonProperty("TradeCardImg")
	private String TradeCardImg;
	public String getTradeCardImg() {
		return TradeCardImg;
	}
	public void setTradeCardImg(String tradeCardImg) {
		TradeCardImg = tradeCardImg;
	}
	

}
