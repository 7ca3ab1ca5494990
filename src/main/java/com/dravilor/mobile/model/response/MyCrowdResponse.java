/*
 * Holds two CrowdBean lists, join and create, each behind a plain getter and setter; nothing here
 * keeps the lists disjoint, and either stays null until set.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.CrowdBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的群响应
 */
public class MyCrowdResponse extends BaseResponse implements Serializable {
    private List<CrowdBean> join;
    private List<CrowdBean> create;

    public List<CrowdBean> getJoin() {
        return join;
    }

    public void setJoin(List<CrowdBean> join) {
        this.join = join;
    }

    public List<CrowdBean> getCreate() {
        return create;
    }

    public void setCreate(List<CrowdBean> create) {
        this.create = create;
    }
}
