package com.norvomex.android.mall_category;

/**
 * One row of a category list: its data, the view type that picks its layout (1 header, 2 banner,
 * 3 goods, 4 title) and an extra tag.
 */
public class AdapterItem<T> {
    public T data;
    public int viewType;
    public Object tag;
}
