/*
 * Bean pairing a page name with its redirect rules, as one entry of CatchJsonBean's redirects;
 * both fields start null until their setters run.
 */
package com.dravilor.android.component.weex.bean;

import java.util.List;

/**
 * Redirect rules of one page.
 */
public class RedirectBean {
    private String page;
    private List<RedirectItemBean> list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<RedirectItemBean> getList() {
        return list;
    }

    public void setList(List<RedirectItemBean> list) {
        this.list = list;
    }
}
