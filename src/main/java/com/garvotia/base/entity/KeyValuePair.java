package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValuePair implements Serializable {

    @JsonProperty("Key")
    private String keyString;

    @JsonProperty("Value")
    private String valueString;

    public String getKeyString() {
        return keyString;
    }

    public String getValueString() {
        return valueString;
    }
}
