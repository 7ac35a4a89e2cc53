/*
 * Receives four income and earnings figures from JSON, skipping any unknown keys; only DueinMoney
 * is parsed into a BigDecimal, while the other three stay as strings.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Description : 查询保证金账户信息相应实体
 * <p>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryForegiftAccountInfoRes implements Serializable {


    /** 待收总收入 */
    @JsonProperty("DueinMoney")
    public BigDecimal dueinMoney;
    /** 待收总收益 */
    @JsonProperty("DueinLucre")
    public String dueinLucre;
    /** 总收入 */
    @JsonProperty("TotalMoney")
    public String totalMoney;
    /** 总收益 */
    @JsonProperty("TotalLucre")
    public String totalLucre;

    /**
     * Static, so Jackson does not treat it as a property; it only returns 1.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    /**
     * These three values are strings, so callers parse them before comparing or adding amounts; a
     * missing key leaves null.
     */
    public String getDueinLucre() {
        return dueinLucre;
    }

    public BigDecimal getDueinMoney() {
        return dueinMoney;
    }

    public String getTotalLucre() {
        return totalLucre;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setDueinLucre(String dueinLucre) {
        this.dueinLucre = dueinLucre;
    }

    public void setDueinMoney(BigDecimal dueinMoney) {
        this.dueinMoney = dueinMoney;
    }

    public void setTotalLucre(String totalLucre) {
        this.totalLucre = totalLucre;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
