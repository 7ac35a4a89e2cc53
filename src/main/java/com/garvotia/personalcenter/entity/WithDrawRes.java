/*
 * Withdrawal reply that adds a single status string to whatever BaseResponse carries. Extra keys
 * in the payload are ignored.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvotia.base.entity.BaseResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WithDrawRes extends BaseResponse implements Serializable {
    public static long getSerialversionuid() {
        return 1L;
    }

    /**
     * Read from "Status" and kept as raw text, or null if the key is absent.
     */
    @JsonProperty("Status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
