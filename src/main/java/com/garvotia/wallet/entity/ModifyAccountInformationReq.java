/*
 * Carries a settlement account, its bank, a verification code and the PTDealerID as one JSON body,
 * with each field bound to a PascalCase key and unknown keys skipped when reading.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Description : 修改账户信息请求实体
 * <p>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModifyAccountInformationReq implements Serializable {


    /** 结算账户号 */
    @JsonProperty("SettlementAccount")
    public String settlementAccount;
    /** 结算开户银行名称 */
    @JsonProperty("SettlementBank")
    public String settlementBank;
    /**
     * 验证码
     */
    @JsonProperty("VerifyCode")
    public String verifyCode;

    @JsonProperty("PTDealerID")
    public String pTDealerID;

    public String getSettlementAccount() {
        return settlementAccount;
    }

    public String getSettlementBank() {
        return settlementBank;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * The accessor names keep the lower-case p, so Jackson derives the same property name as the
     * field, and the PTDealerID key applies to the field, getter and setter alike; renaming these
     * accessors to getPTDealerID would split them into a second property.
     */
    public String getpTDealerID() {
        return pTDealerID;
    }

    public void setSettlementAccount(String settlementAccount) {
        this.settlementAccount = settlementAccount;
    }

    public void setSettlementBank(String settlementBank) {
        this.settlementBank = settlementBank;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setpTDealerID(String pTDealerID) {
        this.pTDealerID = pTDealerID;
    }
}
