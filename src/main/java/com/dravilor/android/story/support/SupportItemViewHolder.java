/*
 * Wraps a data-binding layout in a RecyclerView holder and forwards each bind call to the
 * presenter that created it, so the adapter can rebind rows without knowing which presenter owns
 * them.
 */
package com.dravilor.android.story.support;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.dravilor.mobile.model.bean.SupportItemBean;

/**
 * 支持包绑定器
 */
public class SupportItemViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private SupportItemView binder;
    private T binding;

    /**
     * 创建支持项 item 绑定器
     *
     * @param binder
     * @return
     */
    public static SupportItemViewHolder create(Context context, int layoutId, SupportItemView binder) {
        // Inflates without a parent, so the layout's root layout parameters are not applied
        // against the list.
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
        return new SupportItemViewHolder<>(binder, binding);
    }

    /**
     * 构造函数
     *
     * @param binding
     */
    private SupportItemViewHolder(SupportItemView binder, T binding) {
        super(binding.getRoot());
        this.binder = binder;
        this.binding = binding;
    }

    /**
     * 获取的绑定体
     *
     * @return
     */
    public T getBinding() {
        return binding;
    }

    /**
     * 重新绑定数据
     */
    public void bind(SupportItemBean item) {
        // A holder created with a null binder ignores bind calls.
        if (binder != null) {
            binder.bind(item);
        }
    }
}
