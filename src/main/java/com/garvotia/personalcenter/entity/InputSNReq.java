/*
 * Request body that carries only a device serial number, written by Jackson under the key "SNID".
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class InputSNReq implements Serializable {
    @JsonProperty("SNID")
    private String snid;

    public String getSnid() {
        return snid;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }
}
