/*
 * Generic BaseResponse carrying a list of B plus page, pagesize and total ints; only the list has
 * a setter.
 */
package com.dravilor.mobile.model.response;

import java.util.List;

/**
 * 列表结果的响应：result 字段是数据列表，另有分页信息
 */
public class ResultsResponse<B> extends BaseResponse {

    private List<B> result;

    public List<B> getResult() {
        return result;
    }

    public void setResult(List<B> result) {
        this.result = result;
    }

    /**
     * The paging ints read 0 when never set.
     */
    private int page;

    public int getPage() {
        return page;
    }
    private int pagesize;

    public int getPagesize() {
        return pagesize;
    }
    private int total;

    public int getTotal() {
        return total;
    }
}
