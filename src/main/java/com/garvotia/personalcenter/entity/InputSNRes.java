/*
 * Reply carrying a serial number and a device model. Jackson ignores any other keys when binding
 * it.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InputSNRes implements Serializable {
    @JsonProperty("SNID")
    private String sn;
    /**
     * The model is read from "DeviceMode", so the JSON key differs from the Java name by more than
     * case.
     */
    @JsonProperty("DeviceMode")
    private String model;

    public String getModel() {
        return model;
    }

    public String getSn() {
        return sn;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
