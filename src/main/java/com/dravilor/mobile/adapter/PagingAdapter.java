/*
 * Base list adapter that holds a paged list and adds two fixed rows. One is an empty-content view,
 * shown once data has been loaded and the list is empty. The other is a no-more view, appended
 * after the items when load-more is enabled. setData replaces the list on refresh or merges a new
 * page into it on load-more, then notifies the list view. getCount, getViewType, isEnabled and
 * getItem all derive from isEmptyViewShown and isNoMoreViewShown, so the two fixed rows never
 * appear together. getView here returns only the two fixed views, and null for item rows.
 */
package com.dravilor.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravilor.common.widget.LogUtils;
import com.dravilor.mobile.collection.AbstractListHolder;
import com.dravilor.mobile.refresh.LoadType;

/**
 * 支持分页的列表Adapter，支持空内容页和没有更多页
 */
public abstract class PagingAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Null until the first setData, and again after clearData. Readers here check for null, but
     * setItem and the remove methods do not.
     */
    protected AbstractListHolder<T> pagedList;
    public View emptyView = null;
    protected View noMoreView = null;
    /**
     * Together with a non-null noMoreView, this decides whether the trailing no-more row is
     * counted.
     */
    public boolean loadMoreEnabled = false;
    private boolean dataLoaded = false;//来标识数据是否已经请求过了

    public PagingAdapter() {
        this.context = context;
    }

    public PagingAdapter(Context context, View emptyView, View noMoreView) {
        this.context = context;
        this.emptyView = emptyView;
        this.noMoreView = noMoreView;
    }

    public AbstractListHolder<T> getPagedList() {
        return pagedList;
    }

    /**
     * 接口数据回来后调用,处理多种类型(刷新,加载更多)的数据到此方法中来
     *
     * @param newPagedList 新接口回来数据
     */
    public void setData(AbstractListHolder<T> newPagedList, LoadType type, Boolean loadMoreEnabled) {
        dataLoaded = true;
        if (loadMoreEnabled != null) {
            this.loadMoreEnabled = loadMoreEnabled;
        }
        // A null list takes the new holder whatever the load type, so a load-more page that
        // arrives before any refresh still becomes the list.
        if (LoadType.REFRESH == type || pagedList == null) {//刷新
            pagedList = newPagedList;
        } else if (LoadType.BOTTOM_LOAD_MORE == type) {//加载更多
            pagedList.addAllUnique(newPagedList.getItems());
        } else {
            // An unknown type leaves the list as it was, but the adapter is still notified below.
            LogUtils.logError("unknow loadType!");
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the empty view show without calling setData, for example after a request that returned
     * nothing.
     */
    public void markLoaded() {
        dataLoaded = true;
    }

    /**
     * The values are reported through getItemViewType and must stay within 0 to getViewTypeCount()
     * - 1.
     */
    protected enum ItemViewType {
        EMPTY_VIEW(0), NORMAL(1), NOMORE_VIEW(2);
        private final int viewTypeValue;

        ItemViewType(int viewType) {
            this.viewTypeValue = viewType;
        }
    }

    /**
     * Example: with 3 items, load-more enabled and a noMoreView set, getCount is 4, positions 0 to
     * 2 are NORMAL, and position 3 is NOMORE_VIEW.
     */
    protected ItemViewType getViewType(int position) {
        if (isEmptyViewShown() && position == 0) {
            return ItemViewType.EMPTY_VIEW;
        } else if (isNoMoreViewShown() && position == getCount() - 1) {
            return ItemViewType.NOMORE_VIEW;
        } else {
            return ItemViewType.NORMAL;
        }
    }

    @Override
    public int getCount() {
        // When the empty view shows, it is the only row.
        if (isEmptyViewShown()) {
            return 1;
        }
        int count = pagedList == null ? 0 : pagedList.size();
        if (isNoMoreViewShown()) {
            count++;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewType type = getViewType(position);
        if (ItemViewType.EMPTY_VIEW == type) {
            return emptyView;
        } else if (ItemViewType.NOMORE_VIEW == type) {
            return noMoreView;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three ItemViewType values.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position).viewTypeValue;
    }

    @Override
    public boolean isEnabled(int position) {
        ItemViewType type = getViewType(position);
        // The fixed rows can't be clicked or selected.
        return !(ItemViewType.EMPTY_VIEW == type || ItemViewType.NOMORE_VIEW == type);
    }

    @Override
    public T getItem(int position) {
        ItemViewType type = getViewType(position);
        if (ItemViewType.EMPTY_VIEW == type) {
            return null;
        } else if (ItemViewType.NOMORE_VIEW == type) {
            return null;
        } else if (ItemViewType.NORMAL != type) {
            throw new RuntimeException("Unknown type:" + type);
        }
        // Guards against positions past the data, which would otherwise reach the list holder.
        if (pagedList != null && position < pagedList.size()) {
            return pagedList.getItem(position);
        }
        return null;
    }

    public void setItem(int position, T item) {
        ItemViewType type = getViewType(position);
        if (ItemViewType.EMPTY_VIEW == type) {
            return;
        } else if (ItemViewType.NOMORE_VIEW == type) {
            return;
        } else if (ItemViewType.NORMAL == type) {
            // NORMAL positions equal list indexes, because the empty view never shows alongside
            // items and the no-more row is always last. This call does not notify the list view.
            pagedList.items.set(position, item);
        }
    }

    public void removeItem(T item) {
        // Does not notify the list view; it changes only after notifyDataSetChanged is called.
        // pagedList must be non-null.
        pagedList.items.remove(item);
    }

    public void removeItemAt(int position) {
        // Same rules as removeItem. The index must fall within the current list.
        pagedList.items.remove(position);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // dataLoaded stays true, so the empty view shows afterwards if one is set.
        pagedList = null;
        notifyDataSetChanged();
    }

    /**
     * 获取数据总数
     */
    public int getDataCount() {
        if (pagedList == null) {
            return 0;
        }
        return pagedList.size();
    }

    public T getFirstItem() {
        if (pagedList == null) {
            return null;
        }
        return pagedList.getFirst();
    }

    public T getLastItem() {
        if (pagedList == null) {
            return null;
        }
        return pagedList.getLast();
    }

    /**
     * 标识是否已经请求过接口数据
     */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * 已经请求过数据，并且数据为空时显示空内容页面
     */
    public boolean isEmptyViewShown() {
        // Needs all three conditions. Before any load, an empty list shows no rows at all.
        return emptyView != null && dataLoaded && (pagedList == null || pagedList.isEmpty());
    }

    public boolean isNoMoreViewShown() {
        // Never shown together with the empty view, so an empty loaded list shows only the empty
        // row.
        return noMoreView != null && loadMoreEnabled && !isEmptyViewShown();
    }

}
