/*
 * Wraps one trade record query result: Income and Outgo totals as strings and the CardList array,
 * each element read into a TradeRecordRes; unknown keys are skipped.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 交易记录查询
 * <p>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeRecordList implements Serializable {
    @JsonProperty("Income")
    private String income;

    @JsonProperty("Outgo")
    private String outgo;

    /** 交易记录 */
    @JsonProperty("CardList")
    public List<TradeRecordRes> tradeRecordList;

    public String getIncome() {
        return income;
    }

    public String getOutgo() {
        return outgo;
    }

    /**
     * Returns the held list itself; null when CardList is absent. Elements compare by createTime,
     * so contains and indexOf treat records with the same time as one entry.
     */
    public List<TradeRecordRes> getTradeRecordList() {
        return tradeRecordList;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setOutgo(String outgo) {
        this.outgo = outgo;
    }

    public void setTradeRecordList(List<TradeRecordRes> tradeRecordList) {
        this.tradeRecordList = tradeRecordList;
    }
}
