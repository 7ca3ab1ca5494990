package com.dravilor.android.training.support;

import android.support.v7.widget.RecyclerView;

import com.dravilor.common.widget.LogUtils;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

/**
 * 列表适配器基类，支持刷新和加载更多
 */
public abstract class BaseSupportAdapter<T, M extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<M> {

    public boolean hasMore = false;// 列表是否还有更多数据
    private List<T> items;
    private boolean loaded = false;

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
     * A null list is ignored entirely, so loaded and hasMore stay unchanged. A null hasMore keeps
     * the previous flag.
     */
    public void updateItems(List<T> items, LoadType loadType, Boolean hasMore) {
        if (items == null) {
            return;
        }
        loaded = true;
        if (hasMore != null) {
            this.hasMore = hasMore;
        }
        // REFRESH replaces the list, and so does the first load of any type. Load-more appends
        // into the held list, which must then be mutable. An unknown type only logs but still
        // notifies.
        if (loadType == LoadType.REFRESH || this.items == null) {
            this.items = items;
        } else if (loadType == LoadType.BOTTOM_LOAD_MORE) {
            this.items.addAll(items);
        } else {
            LogUtils.logError("unknow loadType!");
        }

        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // A position past the end returns null instead of throwing.
        return this.items != null && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after removeItem or removeItemAt.
        return position;
    }

}
