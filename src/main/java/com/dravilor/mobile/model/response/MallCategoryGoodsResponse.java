/*
 * Adds its own data list beside the result list inherited from ResultsResponse.
 */
package com.dravilor.mobile.model.response;

import java.util.List;
/**
 * 商城分类商品列表的响应
 */
public class MallCategoryGoodsResponse<B> extends ResultsResponse<B> {

    private List<B> data;

    public List<B> getData() {
        return data;
    }


}
