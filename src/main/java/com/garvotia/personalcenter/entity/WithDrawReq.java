/*
 * Withdrawal request body: amount, balance account name and ID, BankNameNo value, trade type,
 * payment password and dealer ID, each written under a PascalCase JSON key. It extends
 * BaseResponse, so any fields declared there are serialized with it. Unknown keys are skipped if
 * the object is ever read back from JSON.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvotia.base.entity.BaseResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WithDrawReq extends BaseResponse implements Serializable {
    public static long getSerialversionuid() {
        return 1L;
    }

    /**
     * The amount is a string, so the caller decides its format, for example "100.00", and nothing
     * here validates or rounds it.
     */
    @JsonProperty("Amount")
    private String amount;
    @JsonProperty("BalanceAccountName")
    private String balanceAccountName;

    @JsonProperty("BalanceAccountID")
    private String balanceAccountID;

    @JsonProperty("BankNameNo")
    private String bankNameNo;

    @JsonProperty("TradeType")
    private String tradeType;

    /**
     * The payment password is held as plain text in this object and is written under "PayPWD" with
     * the rest of the body.
     */
    @JsonProperty("PayPWD")
    private String payPWD;

    /**
     * The getter getPtDealerID matches the field's bean name, so this annotation alone sets the
     * key.
     */
    @JsonProperty("PTDealerID")
    private String ptDealerID;

    public String getAmount() {
        return amount;
    }

    public String getBalanceAccountID() {
        return balanceAccountID;
    }

    public String getBalanceAccountName() {
        return balanceAccountName;
    }

    public String getBankNameNo() {
        return bankNameNo;
    }

    public String getPayPWD() {
        return payPWD;
    }

    public String getPtDealerID() {
        return ptDealerID;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalanceAccountID(String balanceAccountID) {
        this.balanceAccountID = balanceAccountID;
    }

    public void setBalanceAccountName(String balanceAccountName) {
        this.balanceAccountName = balanceAccountName;
    }

    public void setBankNameNo(String bankNameNo) {
        this.bankNameNo = bankNameNo;
    }

    public void setPayPWD(String payPWD) {
        this.payPWD = payPWD;
    }

    public void setPtDealerID(String ptDealerID) {
        this.ptDealerID = ptDealerID;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
