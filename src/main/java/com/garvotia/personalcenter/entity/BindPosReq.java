/*
 * Request body that pairs a dealer ID with a device serial number, written by Jackson under
 * "PTDealerID" and "SNID".
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BindPosReq implements Serializable {
    /**
     * Although the field is named comid, its JSON key is "PTDealerID".
     */
    @JsonProperty("PTDealerID")
    private String comid;
    @JsonProperty("SNID")
    private String snid;

    public String getComid() {
        return comid;
    }

    public String getSnid() {
        return snid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }
}
