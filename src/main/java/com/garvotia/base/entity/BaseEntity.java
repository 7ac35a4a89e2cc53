/*
 * Generic response wrapper that adds a typed payload, read from the JSON key Detail, on top of
 * BaseResponse's fields.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity<T> extends BaseResponse {

    @JsonProperty("Detail")
    public T detail;

    public BaseEntity() {
    }

    public BaseEntity(T datail) {
        this.detail = datail;
    }

}
