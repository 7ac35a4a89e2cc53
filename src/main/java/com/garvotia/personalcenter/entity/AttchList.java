/*
 * Jackson binding for a response whose "List" key carries attachment records, each read into an
 * AttchRes, alongside whatever BaseResponse declares.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvotia.base.entity.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AttchList extends BaseResponse implements Serializable {
    /**
     * Stays null, not an empty list, when the payload has no "List" key.
     */
    @JsonProperty("List")
    List<AttchRes> list;

    public static long getSerialversionuid() {
        return 1L;
    }

    public List<AttchRes> getList() {
        return list;
    }

    public void setList(List<AttchRes> list) {
        this.list = list;
    }
}
