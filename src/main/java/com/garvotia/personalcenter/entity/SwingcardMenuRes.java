/*
 * One transaction row inside SwingcardMenuList: business type, card image path, order and trace
 * numbers, poundage, status, trade date and time, and trade money. Every value, including money,
 * stays a string exactly as received. Jackson skips any key not declared here.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwingcardMenuRes implements Serializable {
    public static long getSerialversionuid() {
        return 1L;
    }

    @JsonProperty("BusinessType")
    private String businessType;
    @JsonProperty("CardImgPath")
    public String cardImgPath;
    @JsonProperty("OrderNO")
    public String orderNO;
    /**
     * Poundage is kept as text, so any arithmetic on it needs explicit parsing by the caller.
     */
    @JsonProperty("Poundage")
    private String poundage;
    @JsonProperty("Status")
    private String status;
    @JsonProperty("TraceNO")
    private String traceNO;
    /**
     * Date and time arrive as two separate strings, and joining or parsing them is left to
     * callers.
     */
    @JsonProperty("TradeDate")
    private String tradeDate;
    /**
     * The amount text is not parsed, so formatting such as the number of decimal places is kept
     * exactly as sent.
     */
    @JsonProperty("TradeMoney")
    public String tradeMoney;
    @JsonProperty("TradeTime")
    private String tradeTime;

    public String getBusinessType() {
        return businessType;
    }

    public String getCardImgPath() {
        return cardImgPath;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getPoundage() {
        return poundage;
    }

    public String getStatus() {
        return status;
    }

    public String getTraceNO() {
        return traceNO;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCardImgPath(String cardImgPath) {
        this.cardImgPath = cardImgPath;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTraceNO(String traceNO) {
        this.traceNO = traceNO;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
