/*
 * Query body for a paged transaction list. It filters by business type, product number, dealer and
 * a trade-date range, and it also carries an ordering value and page settings. Jackson writes
 * every value under a PascalCase key.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwingcardMenuReq implements Serializable {
    public static long getSerialversionuid() {
        return 1L;
    }

    @JsonProperty("BusinessType")
    private String businessType;
    @JsonProperty("OrderBy")
    private String orderBy;

    /**
     * Named pageIndex in Java but sent as "PageNum". Because it is a primitive int, it is written
     * as 0 when never set.
     */
    @JsonProperty("PageNum")
    private int pageIndex;

    /**
     * Also 0 when never set, so a fresh request sends both PageNum and PageSize as 0.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PTDealerID")
    private String ptDealerID;

    @JsonProperty("ProductNO")
    private String productNO;


    /**
     * The dates are plain strings in whatever format the caller supplies, and nothing here checks
     * them.
     */
    @JsonProperty("TradeDateFrom")
    private String tradeDateFrom;

    @JsonProperty("TradeDateTo")
    private String tradeDateTo;



    public String getBusinessType() {
        return businessType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * The getter's derived bean name is ptdealerID, which differs in case from the field
     * ptDealerID. Repeating the annotation here binds both to the single key "PTDealerID" rather
     * than producing two separate properties.
     */
    @JsonProperty("PTDealerID")
    public String getPTDealerID() {
        return ptDealerID;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getProductNO() {
        return productNO;
    }

    public String getTradeDateFrom() {
        return tradeDateFrom;
    }

    public String getTradeDateTo() {
        return tradeDateTo;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPTDealerID(String ptDealerID) {
        this.ptDealerID = ptDealerID;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProductNO(String productNO) {
        this.productNO = productNO;
    }

    public void setTradeDateFrom(String tradeDateFrom) {
        this.tradeDateFrom = tradeDateFrom;
    }

    public void setTradeDateTo(String tradeDateTo) {
        this.tradeDateTo = tradeDateTo;
    }
}
