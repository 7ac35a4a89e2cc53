/*
 * Response wrapper whose CardList JSON array is read into BaseCardReq entries. ignoreUnknown lets
 * extra keys in the response pass without failing deserialisation.
 */
package com.garvotia.personalcenter.function.commoncard.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:卡列表响应类（储蓄卡和贷记卡）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComnonCardList implements Serializable {
	@JsonProperty(value = "CardList")
	public List<BaseCardReq> bankCardList;

	public List<BaseCardReq> getBankCardList() {
		return bankCardList;
	}

	public void setBankCardList(List<BaseCardReq> bankCardList) {
		this.bankCardList = bankCardList;
	}
}
