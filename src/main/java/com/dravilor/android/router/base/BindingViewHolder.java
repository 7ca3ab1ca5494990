/*
 * Wraps a data-binding object as a RecyclerView holder, using its root as the item view;
 * subclasses fill views in bindItem.
 */
package com.dravilor.android.router.base;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public abstract class BindingViewHolder<V extends ViewDataBinding, M> extends RecyclerView.ViewHolder {
    V binding;
    protected int boundPosition;

    public BindingViewHolder(V v) {
        super(v.getRoot());
        this.binding = v;
    }

    public abstract void bindItem(M item, int pos);

    public V getBinding() {
        return binding;
    }
}
