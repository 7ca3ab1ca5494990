/*
 * Base RecyclerView adapter that holds one list of rows, replacing it on refresh and appending to
 * it on load-more. Subclasses add the view holders and read rows through getItem.
 */
package com.dravilor.android.home.Adapter;

import android.support.v7.widget.RecyclerView;

import com.dravilor.common.widget.LogUtils;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

/*
 *  列表页的Adapter的基类，归类了
 */

public abstract class BaseListAdapter<T, M extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<M> {
    /**
     * Null until updateItems first receives data, so the count is zero until then and both remove
     * methods need data loaded first.
     */
    private List<T> items;
    public boolean noMoreData = false;
    private boolean loaded = false;

    public BaseListAdapter() {

    }


    /**
     * No notify call is made here, so the caller must tell the RecyclerView about the removal.
     */
    public void removeItem(T t) {
        items.remove(t);
    }

    public void removeItemAt(int position) {
        items.remove(position);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Null data is ignored entirely. A REFRESH, or any first call, keeps the passed list itself,
     * and later BOTTOM_LOAD_MORE calls append into that same list. A null noMoreData leaves the
     * flag as it was.
     */
    public void updateItems(List<T> data, LoadType loadType, Boolean noMoreData) {
        if (data == null) {
            return;
        }
        this.loaded = true;
        if (noMoreData != null) {
            this.noMoreData = noMoreData.booleanValue();
        }
        if (LoadType.REFRESH == loadType || items == null) {
            items = data;
        } else if (LoadType.BOTTOM_LOAD_MORE == loadType) {
            items.addAll(data);
        } else {
            LogUtils.logError("unknow loadType!");
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Only the upper bound is checked, so a position past the end gives null.
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
}
