/*
 * A RecyclerView holder that owns a data binding inflated from a layout id and forwards bind calls
 * to the SupportItem presenter that created it.
 */
package com.dravilor.android.training.support;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.dravilor.mobile.model.bean.SupportItemBean;

public class SupportItemHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private T binding;
    private SupportItem listener;

    public static SupportItemHolder create(Context context, int layoutResId, SupportItem listener) {
        // Inflated with no parent and not attached, so the root has no layout params from a parent
        // yet.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutResId, null, false);
        return new SupportItemHolder<>(listener, binding);
    }

    private SupportItemHolder(SupportItem listener, T binding) {
        super(binding.getRoot());
        this.listener = listener;
        this.binding = binding;
    }

    public T getBinding() {
        return this.binding;
    }

    public void bind(SupportItemBean item) {
        // A null listener makes bind a no-op.
        if (listener != null) {
            listener.bind(item);
        }
    }
}
