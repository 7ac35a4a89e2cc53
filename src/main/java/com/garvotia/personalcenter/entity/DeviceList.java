/*
 * Response wrapper whose device entries arrive under the JSON key "Detail" and are read as
 * DevicelistRes objects, alongside whatever BaseResponse contributes.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvotia.base.entity.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DeviceList extends BaseResponse implements Serializable {
    /**
     * The key is "Detail", unlike AttchList and SwingcardMenuList, which read their rows from
     * "List".
     */
    @JsonProperty("Detail")
    List<DevicelistRes> list;

    public static long getSerialversionuid() {
        return 1L;
    }

    public List<DevicelistRes> getList() {
        return list;
    }

    public void setList(List<DevicelistRes> list) {
        this.list = list;
    }

}
