/*
 * Holds one attachment record: its state, type, URL and dealer ID, each bound by Jackson to a
 * capitalized JSON key. Values can be reached through the public fields or through the getters and
 * setters.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the payload that are not declared here are skipped, so extra server fields do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttchRes {
    @JsonProperty("AttchState")
    public String attchState;
    @JsonProperty("AttchType")
    public String attchType;
    @JsonProperty("AttchUrl")
    public String attchUrl;
    /**
     * The field name ptDealerID and the getter getPtDealerID resolve to the same property, and the
     * annotation renames it to "PTDealerID".
     */
    @JsonProperty("PTDealerID")
    public String ptDealerID;

    public static long getSerialversionuid() {
        return 1L;
    }

    public String getAttchState() {
        return attchState;
    }

    public String getAttchType() {
        return attchType;
    }

    public String getAttchUrl() {
        return attchUrl;
    }

    public String getPtDealerID() {
        return ptDealerID;
    }

    public void setAttchState(String attchState) {
        this.attchState = attchState;
    }

    public void setAttchType(String attchType) {
        this.attchType = attchType;
    }

    public void setAttchUrl(String attchUrl) {
        this.attchUrl = attchUrl;
    }

    public void setPtDealerID(String ptDealerID) {
        this.ptDealerID = ptDealerID;
    }
}
