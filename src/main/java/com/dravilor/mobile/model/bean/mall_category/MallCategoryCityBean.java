package com.dravilor.mobile.model.bean.mall_category;

import java.util.List;
import java.io.Serializable;

public class MallCategoryCityBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
    private String list;

    public String getList() {
        return list;
    }
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
