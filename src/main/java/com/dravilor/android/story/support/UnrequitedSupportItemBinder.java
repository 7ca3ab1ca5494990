/*
 * Presents an unrequited-support tier. The constructor inflates its own holder and registers
 * itself as the holder's binder, so every adapter rebind comes back to bind. Each bind creates a
 * new display helper and a new SupportButtonController for the row's button, then sets the
 * supporter-count text.
 */
package com.dravilor.android.story.support;

import android.content.Context;
import android.view.View;

import com.dravilor.android.R;
import com.dravilor.android.databinding.ItemSupportUnrequitedBinding;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

/**
 * 无回报 支持样式
 */
public class UnrequitedSupportItemBinder implements SupportItemView {
    SupportItemViewHolder<ItemSupportUnrequitedBinding> holder;
    SupportItemResponse response;

    public UnrequitedSupportItemBinder(Context context, SupportItemResponse response) {
        this.response = response;
        this.holder = SupportItemViewHolder.create(context, R.layout.item_support_unrequited, this);
    }

    @Override
    public SupportItemViewHolder getBinding() {
        return holder;
    }

    @Override
    public void bind(SupportItemBean item) {
        if (item == null || response == null) {
            return;
        }
        SupportItemDisplayHelper helper = new SupportItemDisplayHelper(item, response);
        // 绑定Item
        holder.getBinding().setItem(helper);
        // The controller is not stored; the click listener it sets on the button keeps it
        // reachable, and the next bind replaces it with a new one.
        new SupportButtonController(item, response, holder.getBinding().supportBtn);
        // 绑定辅助文字
        if (item.getNumPay() <= 0) {
            // INVISIBLE rather than GONE keeps the text's space, so the row layout does not shift
            // when the count becomes positive.
            holder.getBinding().supportNumText.setVisibility(View.INVISIBLE);
        } else {
            holder.getBinding().supportNumText.setVisibility(View.VISIBLE);
            holder.getBinding().supportNumText.setText(item.getNumPay() + "人已支持");
        }
    }
}
