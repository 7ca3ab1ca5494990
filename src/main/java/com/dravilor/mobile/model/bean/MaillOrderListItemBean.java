/*
 * Holds one page of mall orders with paging counters; the fields are public with no accessors, so
 * the counters default to zero and the list to null.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class MaillOrderListItemBean implements Serializable {

    public int total;//	总记录条数
    public int page;// 当前页
    public int pagesize;//	每页显示多少条
    public List<MallOrderDetailBean> orderDetailList; //订单详情

    public MaillOrderListItemBean() {}

}
