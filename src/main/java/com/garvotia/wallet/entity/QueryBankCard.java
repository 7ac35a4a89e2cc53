/*
 * Sends two string fields under the PTDealerID and CardOperateType keys; without
 * @JsonIgnoreProperties, reading JSON with other keys fails under Jackson's default settings.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Description : 常用银行卡列表请求实体
 * <p>
 */

public class QueryBankCard implements Serializable {

    /** 米客ID */
    @JsonProperty("PTDealerID")
    public String ptDealerID;
    /** 参数，常用银行卡列表所对应的关联业务 */
    @JsonProperty("CardOperateType")
    public String cardOperateType;

    /**
     * Static, so Jackson does not treat it as a property; it only returns the constant 1.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getCardOperateType() {
        return cardOperateType;
    }

    public String getPtDealerID() {
        return ptDealerID;
    }

    public void setCardOperateType(String cardOperateType) {
        this.cardOperateType = cardOperateType;
    }

    public void setPtDealerID(String ptDealerID) {
        this.ptDealerID = ptDealerID;
    }

}
