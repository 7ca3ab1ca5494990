/*
 * Base RecyclerView adapter that holds a list of items and a public hasMore flag; updateItems
 * replaces or appends that list by load type and redraws everything.
 */
package com.dravilor.android.router.base;

import android.support.v7.widget.RecyclerView;

import com.dravilor.common.widget.LogUtils;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

public abstract class BaseListAdapter<T, M extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<M> {

    private List<T> items;

    public boolean hasMore = false;
    private boolean dataLoaded = false;

    /**
     * Neither removal notifies the adapter, so the caller triggers the view update.
     */
    public void removeItem(T item) {
        items.remove(item);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public List<T> getItems() {
        return items;
    }


    /**
     * A null list changes nothing. REFRESH, or any call while no list is held, keeps the given
     * list itself; BOTTOM_LOAD_MORE appends to it; other types only log. A null hasMore keeps the
     * old flag.
     */
    public void updateItems(List<T> items, LoadType loadType, Boolean hasMore) {
        if (items == null){
            return;
        }
        dataLoaded = true;
        if(hasMore!=null) {
            this.hasMore = hasMore;
        }
        if (LoadType.REFRESH == loadType || this.items == null) {
            this.items = items;
        } else if (LoadType.BOTTOM_LOAD_MORE == loadType) {
            this.items.addAll(items);
        } else {
            LogUtils.logError("unknow loadType!");
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null before the first load and for positions at or past the size.
     */
    public T getItem(int position) {
        if (null != items && position < items.size())
            return items.get(position);
        return null;
    }


    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
