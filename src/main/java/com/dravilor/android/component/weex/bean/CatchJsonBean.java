package com.dravilor.android.component.weex.bean;

import java.util.List;

/**
 * catch.json of the weex host: the pages and the redirect rules.
 */
public class CatchJsonBean {
    private List<PageBean> pages;
    private List<RedirectBean> redirects;

    public List<PageBean> getPages() {
        return pages;
    }

    public void setPages(List<PageBean> pages) {
        this.pages = pages;
    }

    public List<RedirectBean> getRedirects() {
        return redirects;
    }

    public void setRedirects(List<RedirectBean> redirects) {
        this.redirects = redirects;
    }
}
