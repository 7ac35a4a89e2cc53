/*
 * Describes one remote payment collection: a mobile number, the PTDealerID and its name, an
 * amount, a URL, an order id and a comment, all read from JSON with unknown keys skipped.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Description : E钱包 -->远程收款
 * <p>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteReceive implements Serializable {
    /**
     * Several Java names differ from their keys: comId is PTDealerID, corpName is PTDealerName,
     * payAddress is Url and orderNumber is Sid, so match server fields by key rather than by Java
     * name.
     */
    @JsonProperty("Mobile")
    public String mobile;
    /** 米客编号 */
    @JsonProperty("PTDealerID")
    public String comId;
    /** 米客名称 */
    @JsonProperty("PTDealerName")
    public String corpName;
    /** 收款金额 */
    @JsonProperty("Money")
    public BigDecimal money;
    /** 付款地址 */
    @JsonProperty("Url")
    public String payAddress;
    /** 订单号 */
    @JsonProperty("Sid")
    public String orderNumber;
    /** 交易备注 */
    @JsonProperty("Comment")
    public String comment;

    public String getComId() {
        return comId;
    }

    public String getComment() {
        return comment;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The amount is a BigDecimal, so decimal digits arrive exactly; it is null when Money is
     * absent.
     */
    public BigDecimal getMoney() {
        return money;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPayAddress() {
        return payAddress;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayAddress(String payAddress) {
        this.payAddress = payAddress;
    }
}
