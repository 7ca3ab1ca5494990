package com.dravilor.android.component.weex.bean;

/**
 * One page of catch.json: its name, the js path under the weex host and the file's md5.
 */
public class PageBean {
    private String page;
    private String path;
    private String md5;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "PageBean{page='" + page + "', path='" + path + "', md5='" + md5 + "'}";
    }
}
