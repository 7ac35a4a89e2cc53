/*
 * Holds the available balances of four wallet accounts as BigDecimal, plus a flag telling whether
 * the default password was changed, all read from JSON with unknown keys skipped.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletAccount implements Serializable {
    /** T+0提现账户可用余额 */
    @JsonProperty("T0WithdrawAvailableAmount")
    public BigDecimal t0WithdrawAvailableAmount;
    /**
     * T+0刷卡交易账户可用余额
     */
    @JsonProperty("T0AvailableAmount")
    public BigDecimal t0AvailableAmount;
    /** T+1账户可用余额 */
    @JsonProperty("T1AvailableAmount")
    public BigDecimal t1AvailableAmount;
    /** 基本户可用余额 */
    @JsonProperty("BasicAvailableAmount")
    public BigDecimal basicAvailableAmount;

    /** 用户是否修改过默认密码 */
    @JsonProperty("IsChangedDeafaultPwd")
    public boolean changedDeafaultPwd;

    /**
     * Each balance is null when its key is absent; after a null check compare with compareTo,
     * since BigDecimal equals also weighs scale and treats 1.0 and 1.00 as different.
     */
    public BigDecimal getBasicAvailableAmount() {
        return basicAvailableAmount;
    }

    public BigDecimal getT0AvailableAmount() {
        return t0AvailableAmount;
    }

    public BigDecimal getT0WithdrawAvailableAmount() {
        return t0WithdrawAvailableAmount;
    }

    public BigDecimal getT1AvailableAmount() {
        return t1AvailableAmount;
    }

    /**
     * Getter and setter are both marked ignored, so Jackson binds IsChangedDeafaultPwd through the
     * annotated public field and no second property appears from the is/set names.
     */
    @JsonIgnore
    public boolean isChangedDeafaultPwd() {
        return changedDeafaultPwd;
    }

    public void setBasicAvailableAmount(BigDecimal basicAvailableAmount) {
        this.basicAvailableAmount = basicAvailableAmount;
    }

    public void setT0AvailableAmount(BigDecimal t0AvailableAmount) {
        this.t0AvailableAmount = t0AvailableAmount;
    }

    public void setT0WithdrawAvailableAmount(BigDecimal t0WithdrawAvailableAmount) {
        this.t0WithdrawAvailableAmount = t0WithdrawAvailableAmount;
    }

    public void setT1AvailableAmount(BigDecimal t1AvailableAmount) {
        this.t1AvailableAmount = t1AvailableAmount;
    }

    /**
     * The field is a primitive, so it reads false whenever the key is missing from the JSON.
     */
    @JsonIgnore
    public void setChangedDeafaultPwd(boolean changedDeafaultPwd) {
        this.changedDeafaultPwd = changedDeafaultPwd;
    }
}
