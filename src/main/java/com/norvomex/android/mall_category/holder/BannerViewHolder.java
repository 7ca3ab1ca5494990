/*
 * Fills a category page's shopping-guide row. The pager gets a fresh page adapter over the guide
 * list, and the "more" text opens the category's whole guide list through the navigator.
 */
package com.norvomex.android.mall_category.holder;

import android.app.Activity;
import android.view.View;

import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean;
import com.norvomex.android.mall_category.AdapterItem;
import com.norvomex.android.mall_category.adapter.BannerPageAdapter;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryBannerBinding;
import com.norvomex.android.mall_category.model.CategoryInfo;

import java.util.List;

/**
 * Shopping-guide pager of a category page (data: the guides, tag: the category); "more" opens the
 * category's whole guide list.
 */
public class BannerViewHolder extends BindingViewHolder<ItemMallCategoryBannerBinding, AdapterItem> {

    public BannerViewHolder(ItemMallCategoryBannerBinding binding) {
        super(binding);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindItem(AdapterItem item, int pos) {
        // The item carries the guide list in data and the category in tag; the casts fail if an
        // item of another shape reaches this holder.
        final List<GoodsGuideBean> guides = (List<GoodsGuideBean>) item.data;
        final CategoryInfo category = (CategoryInfo) item.tag;
        getBinding().pager.setAdapter(new BannerPageAdapter(itemView.getContext(), guides, category, getBinding().pager));
        getBinding().more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a category, or when the view's context is not an
                // Activity, since the navigator call takes an Activity.
                if (category != null && v.getContext() instanceof Activity) {
                    Navigator.openMallCategoryGuide((Activity) v.getContext(), category.getTitle(), category.getId());
                }
            }
        });
    }
}
