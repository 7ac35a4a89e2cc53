package com.garvotia.wallet.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 钱包消费交易信息 (收款卡号、持卡人、金额)
 */
public class WalletConsume implements Serializable {
    private String destCardNo;
    private String destCardholderName;
    private BigDecimal tradePrice;

    public String getDestCardNo() {
        return destCardNo;
    }

    public String getDestCardholderName() {
        return destCardholderName;
    }

    public BigDecimal getTradePrice() {
        return tradePrice;
    }
}
