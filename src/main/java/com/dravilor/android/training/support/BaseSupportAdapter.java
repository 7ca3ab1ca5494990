/*
 * Base RecyclerView adapter over a single list that is replaced on refresh and appended to on
 * bottom load-more, with a flag telling whether more pages remain. Subclasses supply view holder
 * creation and binding.
 */
package com.dravilor.android.training.support;

import android.support.v7.widget.RecyclerView;

import com.dravilor.common.widget.LogUtils;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

/**
 * 列表适配器基类，支持刷新和加载更多
 */
public abstract class BaseSupportAdapter<T, M extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<M> {

    /**
     * Public, so callers such as the paging logic can read it directly. It is set only through
     * updateItems.
     */
    public boolean noMoreData = false;// 列表是否已无更多数据
    /**
     * Null until the first non-null updateItems. getItem and getItemCount treat null as empty.
     */
    private List<T> items;
    private boolean loaded = false;

    /**
     * Neither remove method notifies the adapter, so the caller must notify after removing.
     */
    public void removeItem(T item) {
        this.items.remove(item);
    }

    public void removeItemAt(int index) {
        items.remove(index);
    }

    public List<T> getItems() {
        return items;
    }


    /**
     * A null list is ignored entirely, so loaded and noMoreData stay unchanged. A null noMoreData
     * keeps the previous flag.
     */
    public void updateItems(List<T> items, LoadType loadType, Boolean noMoreData) {
        if (items == null) {
            return;
        }
        loaded = true;
        if (noMoreData != null) {
            this.noMoreData = noMoreData;
        }
        // With no list yet, a load-more is treated like a refresh, and the incoming list becomes
        // the backing list.
        if (loadType == LoadType.REFRESH || this.items == null) {
            this.items = items;
        } else if (loadType == LoadType.BOTTOM_LOAD_MORE) {
            this.items.addAll(items);
        } else {
            // For an unknown load type the list is left unchanged, but loaded is still set and the
            // adapter is still notified.
            LogUtils.logError("unknow loadType!");
        }

        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // A position at or beyond the size returns null instead of throwing.
        return this.items != null && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id does not follow an item when the list shifts.
        return position;
    }

}
