/*
 * Request filter for device queries that carries a dealer ID, a device ID and a term-sign status,
 * each as a string mapped by Jackson to a PascalCase key.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DevicelistReq implements Serializable {
    /**
     * The getter getPtdealerID yields the same bean name as this field, so this annotation alone
     * sets the key to "PTDealerID".
     */
    @JsonProperty("PTDealerID")
    public String ptdealerID;
    @JsonProperty("PTDeviceID")
    public String ptdeviceID;
    /**
     * A field that is never set stays null. Whether Jackson then writes it as JSON null depends on
     * the mapper's inclusion setting, which this class does not fix.
     */
    @JsonProperty("TermSignStatus")
    public String termSignStatus;

    public static long getSerialversionuid() {
        return 1L;
    }

    public String getPtdealerID() {
        return ptdealerID;
    }

    public String getPtdeviceID() {
        return ptdeviceID;
    }

    public String getTermSignStatus() {
        return termSignStatus;
    }

    public void setPtdealerID(String ptdealerID) {
        this.ptdealerID = ptdealerID;
    }

    public void setPtdeviceID(String ptdeviceID) {
        this.ptdeviceID = ptdeviceID;
    }

    public void setTermSignStatus(String termSignStatus) {
        this.termSignStatus = termSignStatus;
    }
}
