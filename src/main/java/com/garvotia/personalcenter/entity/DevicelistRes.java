/*
 * Describes one device in a device-list reply: extend time, model, serial number, status,
 * term-sign status and device ID. Jackson fills each value from a PascalCase key and skips
 * undeclared keys. DeviceList collects these objects from its "Detail" array.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户设备信息类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DevicelistRes implements Serializable {
    /**
     * Times and statuses stay strings exactly as received, and nothing here parses them or checks
     * their format.
     */
    @JsonProperty("ExtendTime")
    public String extendTime;

    @JsonProperty("Model")
    public String model;
    @JsonProperty("SNID")
    public String snid;
    @JsonProperty("Status")
    public String status;
    @JsonProperty("TermSignStatus")
    public String termSignStatus;
    /**
     * The getter and setter named getpTDeviceID and setpTDeviceID give the same bean name as this
     * field, pTDeviceID, and the annotation sets the JSON key to "PTDeviceID".
     */
    @JsonProperty("PTDeviceID")
    public String pTDeviceID;

    public static long getSerialversionuid() {
        return 1L;
    }

    public String getExtendTime() {
        return extendTime;
    }

    public String getModel() {
        return model;
    }

    public String getSnid() {
        return snid;
    }

    public String getStatus() {
        return status;
    }

    public String getTermSignStatus() {
        return termSignStatus;
    }

    public String getpTDeviceID() {
        return pTDeviceID;
    }

    public void setExtendTime(String extendTime) {
        this.extendTime = extendTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTermSignStatus(String termSignStatus) {
        this.termSignStatus = termSignStatus;
    }

    public void setpTDeviceID(String pTDeviceID) {
        this.pTDeviceID = pTDeviceID;
    }
}
