/*
 * Wraps one page of MallGoodItem entries in data, together with the page, total, pages and
 * pagesize counters.
 */
package com.dravilor.mobile.model.response;

import java.util.ArrayList;

public class MallGoodList extends BaseResponse {

    public ArrayList<MallGoodItem> data;

    public int page;
    public int total;
    public int pages;
    public int pagesize;
}
