/*
 * Query parameters for trade records: company and platform ids, a trade subtype, a date range and
 * paging, sent as one JSON body under PascalCase keys.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Description : 交易记录查询
 * <p>
 */

public class TradeRecordReq implements Serializable {



    /** ComID */
    @JsonProperty("ComID")
    public String comID;
    /** PlatformID */
    @JsonProperty("PlatformID")
    private String platformID;
    /** 交易类型 */
    @JsonProperty("TradeSubType")
    private String tradeSubType;
    /** 交易日期区间开始 */
    @JsonProperty("TradeDateFrom")
    private String tradeDateFrom;
    /** 交易日期区间结束 */
    @JsonProperty("TradeDateTo")
    private String tradeDateTo;
    /** 页索引 */
    @JsonProperty("PageIndex")
    private int pageIndex;
    /** 页大小 */
    @JsonProperty("PageSize")
    private int pageSize;

    public String getComID() {
        return comID;
    }

    /**
     * pageIndex and pageSize are primitives, so an unset value is written as 0 rather than left
     * out.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPlatformID() {
        return platformID;
    }

    /**
     * Dates are plain strings passed through unchanged, in whatever format the caller sets.
     */
    public String getTradeDateFrom() {
        return tradeDateFrom;
    }

    public String getTradeDateTo() {
        return tradeDateTo;
    }

    public String getTradeSubType() {
        return tradeSubType;
    }

    /**
     * comID is public while the rest are private; the annotations and accessors still expose all
     * seven keys to Jackson.
     */
    public void setComID(String comID) {
        this.comID = comID;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlatformID(String platformID) {
        this.platformID = platformID;
    }

    public void setTradeDateFrom(String tradeDateFrom) {
        this.tradeDateFrom = tradeDateFrom;
    }

    public void setTradeDateTo(String tradeDateTo) {
        this.tradeDateTo = tradeDateTo;
    }

    public void setTradeSubType(String tradeSubType) {
        this.tradeSubType = tradeSubType;
    }
}
