/*
 * Request payload naming a dealer and an info type, written by Jackson under the keys
 * DealerInfoType and PTDealerID.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LoadMerchantDetailsReq implements Serializable {

    /**
     * Primitive int, so it is 0 when never set.
     */
    @JsonProperty("DealerInfoType")
    private int dealerInfoType;

    @JsonProperty("PTDealerID")
    private String ptDealerID;

    public static long getSerialversionuid() {
        return 1L;
    }

    public int getDealerInfoType() {
        return dealerInfoType;
    }

    public String getPtDealerID() {
        return ptDealerID;
    }

    public void setDealerInfoType(int dealerInfoType) {
        this.dealerInfoType = dealerInfoType;
    }

    public void setPtDealerID(String ptDealerID) {
        this.ptDealerID = ptDealerID;
    }
}
