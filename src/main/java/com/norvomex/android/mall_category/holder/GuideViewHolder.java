/*
 * Shows one guide card through its binding and makes a tap open the guide's page by its page id.
 */
package com.norvomex.android.mall_category.holder;

import android.view.View;

import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryShoppingGuideBinding;

/**
 * One shopping guide of the guide list; a tap opens the guide's page.
 */
public class GuideViewHolder extends BindingViewHolder<ItemMallCategoryShoppingGuideBinding, GoodsGuideBean> {

    public GuideViewHolder(ItemMallCategoryShoppingGuideBinding binding) {
        super(binding);
    }

    @Override
    public void bindItem(final GoodsGuideBean item, int pos) {
        getBinding().setGoodsGuide(item);
        // Runs the pending bind now rather than at the next frame, so a recycled card never shows
        // the previous guide's texts.
        getBinding().executePendingBindings();
        // The tag card is hidden on every bind, so this list shows no tags.
        getBinding().cardView.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMallPageDetail(item.getPageId());
            }
        });
    }
}
