/*
 * Request body identifying a PTDealerID, built through one of two constructors that fill different
 * subsets of its five string fields; any field a constructor leaves out stays null unless a setter
 * fills it, and with Jackson's default settings is written as null.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Description : 根据米客ID查询信息请求实体
 * <p>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryInfoByComId implements Serializable {


    /** 米客编号 */
    @JsonProperty("PTDealerID")
    public String ptDealerID;

    /** 标记，App头部信息Header中 */
    @JsonProperty("AppKey")
    public String appKey;

    /** 米客编号 */
    @JsonProperty("ComID")
    public String comID;

    /** 最后更新时间 */
    @JsonProperty("LogDate")
    public String lastUpdateTime;

    /** 来源ID */
    @JsonProperty("PlatformID")
    public String platformID;

    /** 构造函数 */
    public QueryInfoByComId(String comId) {
        // Puts the same id into both ComID and PTDealerID and fixes PlatformID to a literal;
        // appKey and lastUpdateTime are left null.
        this.comID = comId;
        this.platformID = "pmpt";
        this.ptDealerID = comId;
    }

    /** 构造函数 */
    public QueryInfoByComId(String ptDealerID, String appKey, String lastUpdateTime) {
        // Here ComID and PlatformID stay null, and lastUpdateTime is sent under the LogDate key.
        this.ptDealerID = ptDealerID;
        this.appKey = appKey;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Static, so Jackson does not treat it as a property.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getComID() {
        return comID;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPlatformID() {
        return platformID;
    }

    public String getPtDealerID() {
        return ptDealerID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setComID(String comID) {
        this.comID = comID;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPlatformID(String platformID) {
        this.platformID = platformID;
    }

    public void setPtDealerID(String ptDealerID) {
        this.ptDealerID = ptDealerID;
    }
}
