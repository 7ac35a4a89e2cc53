/*
 * One trade record read from JSON, with every value kept as a string, including the amount, fee
 * and creation time, and unknown keys skipped. Equality and hashing both depend only on
 * createTime, so sets, maps and list lookups treat two records with the same creation time text as
 * one, regardless of their other fields.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Description : 交易记录返回实体类
 * <p>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeRecordRes implements Serializable {




    /** ComID */
    @JsonProperty("ComID")
    public String comID;
    /** 米客的订单号 */
    @JsonProperty("OrderNO")
    private String orderNO;
    /** 平台订单号 */
    @JsonProperty("PlatformOrderNO")
    private String platformOrderNO;
    /** 交易主类型 */
    @JsonProperty("TradeType")
    private String tradeType;
    /** 交易副类型 */
    @JsonProperty("TradeSubType")
    private String tradeSubType;
    /** 支付结算账号 */
    @JsonProperty("StringData1")
    private String bankNo;
    /** 支付结算银行 */
    @JsonProperty("StringData2")
    private String bankName;

    @JsonProperty("AccountType")
    private String accountType;
    /** 交易内容 */
    @JsonProperty("TradeContent")
    private String tradeContent;
    /** 交易金额 */
    @JsonProperty("TradePrice")
    private String tradePrice;
    /** 当前费率 */
    @JsonProperty("CurrentFee")
    private String currentFee;
    /** 交易时间 */
    @JsonProperty("CreateTime")
    private String createTime;

    /**
     * Static, so Jackson does not treat it as a property.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at createTime. Two records with the same CreateTime text are equal
        // whatever their order numbers or amounts, and List.contains or remove match on that
        // alone. Anything that is not a TradeRecordRes is unequal, and a record without a
        // createTime equals only itself.
        if (this == o) {
            return true;
        }
        if (!(o instanceof TradeRecordRes) || createTime == null) {
            return false;
        }
        TradeRecordRes recorder = (TradeRecordRes) o;
        return createTime.equals(recorder.getCreateTime());
    }

    /**
     * Hashes the same single field that equals compares, so equal records always share a hash; a
     * null createTime hashes to 0.
     */
    @Override
    public int hashCode() {
        return createTime == null ? 0 : createTime.hashCode();
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * bankNo and bankName arrive under the generic keys StringData1 and StringData2.
     */
    public String getBankNo() {
        return bankNo;
    }

    public String getComID() {
        return comID;
    }

    /**
     * Compared as exact text by equals, so two spellings of the same moment count as different
     * records.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getCurrentFee() {
        return currentFee;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getPlatformOrderNO() {
        return platformOrderNO;
    }

    public String getTradeContent() {
        return tradeContent;
    }

    /**
     * Amount and fee are strings; parse them, for example into BigDecimal, before arithmetic.
     */
    public String getTradePrice() {
        return tradePrice;
    }

    public String getTradeSubType() {
        return tradeSubType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setComID(String comID) {
        this.comID = comID;
    }

    /**
     * Changing createTime on a record already held in a HashSet or as a HashMap key moves its
     * hash, so later lookups miss it; set it before inserting.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentFee(String currentFee) {
        this.currentFee = currentFee;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public void setPlatformOrderNO(String platformOrderNO) {
        this.platformOrderNO = platformOrderNO;
    }

    public void setTradeContent(String tradeContent) {
        this.tradeContent = tradeContent;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public void setTradeSubType(String tradeSubType) {
        this.tradeSubType = tradeSubType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
