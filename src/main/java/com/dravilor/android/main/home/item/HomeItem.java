/*
 * One home-list row: an integer view type, its payload, and an optional extra payload.
 */
package com.dravilor.android.main.home.item;

public class HomeItem {
    public int type;
    public Object data;
    public Object extra;

    public HomeItem() {
    }

    public HomeItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

}
