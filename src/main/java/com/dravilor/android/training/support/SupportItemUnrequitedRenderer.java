/*
 * Renders unrequited support tiers. Construction inflates the unrequited layout into a holder.
 * Each bind builds a fresh summary for the binding's presenter, attaches SupportActionHelper to
 * the support button and sets the supporter count.
 */
package com.dravilor.android.training.support;

import android.content.Context;
import android.view.View;

import com.dravilor.android.training.R;
import com.dravilor.android.training.databinding.UnrequitedSupportBinding;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

public class SupportItemUnrequitedRenderer implements SupportItem {

    SupportItemResponse response;
    SupportItemHolder<UnrequitedSupportBinding> holder;

    public SupportItemUnrequitedRenderer(Context context, SupportItemResponse response) {
        this.response = response;
        holder = SupportItemHolder.create(context, R.layout.training_item_support_unrequited, this);
    }

    @Override
    public SupportItemHolder getHolder() {
        return holder;
    }

    @Override
    public void bind(SupportItemBean item) {
        // With a null item or response, the view keeps whatever it showed from its previous bind.
        if (item == null || response == null) {
            return;
        }
        SupportItemSummary summary = new SupportItemSummary(item, response);
        holder.getBinding().setPresenter(summary);
        // Built only for what its constructor does to the button; the instance is not kept.
        new SupportActionHelper(item, response, holder.getBinding().supportBtn);
        // 无人支持时隐藏支持人数
        if (item.getNumPay() <= 0) {
            // INVISIBLE keeps the count's layout space, unlike GONE.
            holder.getBinding().supportNum.setVisibility(View.INVISIBLE);
        } else {
            holder.getBinding().supportNum.setVisibility(View.VISIBLE);
            holder.getBinding().supportNum.setText(item.getNumPay() + "人已支持");
        }
    }
}
