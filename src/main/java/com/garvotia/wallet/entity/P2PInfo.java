/*
 * Holds pending and total income and earnings amounts for one PTDealerID, read from JSON into
 * BigDecimal fields keyed by PascalCase names.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Keys in the response that match no field are skipped instead of failing the read, so the server
 * can add fields without breaking this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PInfo {


    /** 米客的子id */
    @JsonProperty("PTDealerID")
    public String ptDealerID;
    /** 待收总收入 */
    @JsonProperty("DueinMoney")
    public BigDecimal dueinMoney;
    /** 待收总收益 */
    @JsonProperty("DueinLucre")
    public BigDecimal dueinLucre;
    /** 总收入 */
    @JsonProperty("TotalMoney")
    public BigDecimal totalMoney;
    /** 总收益 */
    @JsonProperty("TotalLucre")
    public BigDecimal totalLucre;

    /**
     * Every amount stays null when its key is absent, so callers check before arithmetic;
     * BigDecimal keeps the sent decimal digits exactly.
     */
    public BigDecimal getDueinLucre() {
        return dueinLucre;
    }

    public BigDecimal getDueinMoney() {
        return dueinMoney;
    }

    public String getPtDealerID() {
        return ptDealerID;
    }

    public BigDecimal getTotalLucre() {
        return totalLucre;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setDueinLucre(BigDecimal dueinLucre) {
        this.dueinLucre = dueinLucre;
    }

    public void setDueinMoney(BigDecimal dueinMoney) {
        this.dueinMoney = dueinMoney;
    }

    public void setPtDealerID(String ptDealerID) {
        this.ptDealerID = ptDealerID;
    }

    public void setTotalLucre(BigDecimal totalLucre) {
        this.totalLucre = totalLucre;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }
}
