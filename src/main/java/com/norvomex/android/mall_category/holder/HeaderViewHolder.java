/*
 * Writes a category's title and digest into the header row; the category comes from the item's
 * data.
 */
package com.norvomex.android.mall_category.holder;

import android.text.TextUtils;
import android.view.View;

import com.dravilor.android.router.base.BindingViewHolder;
import com.norvomex.android.mall_category.AdapterItem;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryHeaderBinding;
import com.norvomex.android.mall_category.model.CategoryInfo;

/**
 * Header row of a category page: the category's title and digest.
 */
public class HeaderViewHolder extends BindingViewHolder<ItemMallCategoryHeaderBinding, AdapterItem> {

    public HeaderViewHolder(ItemMallCategoryHeaderBinding binding) {
        super(binding);
    }

    @Override
    public void bindItem(AdapterItem item, int pos) {
        CategoryInfo category = (CategoryInfo) item.data;
        getBinding().title.setText(category.getTitle());
        getBinding().digest.setText(category.getDigest());
        // Visibility is set in both directions because rows are recycled: an empty or null digest
        // hides its view so it takes no space, and any other digest shows it.
        getBinding().digest.setVisibility(TextUtils.isEmpty(category.getDigest()) ? View.GONE : View.VISIBLE);
    }
}
