/*
 * Serializable category group of goods: an id, a name and a GoodsBean list; the name is the only
 * field with a setter.
 */
package com.dravilor.mobile.model.bean.mall_category;

import java.util.List;
import java.io.Serializable;

public class MallCategoryCityBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
    private List<GoodsBean> list;

    public List<GoodsBean> getList() {
        return list;
    }
    private String name;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
