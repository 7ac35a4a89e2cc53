/*
 * One page of transaction records: the current page, the page count and the rows as
 * SwingcardMenuRes objects. Jackson binds these and skips undeclared keys.
 */
package com.garvotia.personalcenter.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwingcardMenuList implements Serializable {
    public static long getSerialversionuid() {
        return 1L;
    }

    /**
     * Primitive ints default to 0 when the key is missing, so a reply with no paging data reads as
     * page 0 of 0.
     */
    @JsonProperty("CurPage")
    public int curPage;
    @JsonProperty("PageCount")
    public int pageCount;
    /**
     * Null, not an empty list, when "List" is absent from the payload.
     */
    @JsonProperty("List")
    public List<SwingcardMenuRes> swingcardMenuList;

    public int getCurPage() {
        return curPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<SwingcardMenuRes> getSwingcardMenuList() {
        return swingcardMenuList;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setSwingcardMenuList(List<SwingcardMenuRes> swingcardMenuList) {
        this.swingcardMenuList = swingcardMenuList;
    }
}
