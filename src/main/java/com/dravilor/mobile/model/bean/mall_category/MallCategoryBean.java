/*
 * Holds two lists, pageList of GoodsGuideBean and item of MallCategoryCityBean, behind plain
 * getters and setters; each setter keeps the list reference it is given, not a copy.
 */
package com.dravilor.mobile.model.bean.mall_category;

import java.util.List;

public class MallCategoryBean {
    private List<GoodsGuideBean> pageList;
    private List<MallCategoryCityBean> item;

    public List<GoodsGuideBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<GoodsGuideBean> pageList) {
        this.pageList = pageList;
    }

    public List<MallCategoryCityBean> getItem() {
        return item;
    }

    public void setItem(List<MallCategoryCityBean> item) {
        this.item = item;
    }

}
