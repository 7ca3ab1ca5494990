/*
 * Fills a goods row from the GoodsBean in the item's data and makes the whole row open that goods'
 * detail page, recording the tap with its list position first.
 */
package com.norvomex.android.mall_category.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.mall_category.GoodsBean;
import com.norvomex.android.mall_category.AdapterItem;
import com.norvomex.android.mall_category.R;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryGoodsBinding;

/**
 * Goods row of a category list; a tap opens the goods detail.
 */
public class GoodsViewHolder extends BindingViewHolder<ItemMallCategoryGoodsBinding, AdapterItem> {

    public GoodsViewHolder(ItemMallCategoryGoodsBinding binding) {
        super(binding);
    }

    @Override
    public void bindItem(AdapterItem item, final int pos) {
        final GoodsBean goods = (GoodsBean) item.data;
        ImageLoader2.displayImage(goods.getPic(), getBinding().image, R.drawable.loading);
        getBinding().name.setText(goods.getName());
        getBinding().digest.setText(goods.getDigest());
        getBinding().price.setText(goods.getPrice());
        // Rows are recycled, so visibility is set in both branches; an empty or null original
        // price hides the view.
        if (TextUtils.isEmpty(goods.getOriginalPrice())) {
            getBinding().originPrice.setVisibility(View.GONE);
        } else {
            getBinding().originPrice.setVisibility(View.VISIBLE);
            // ORs the strike-through flag into the existing paint flags, so repeated binds keep
            // the other flags and add nothing new.
            getBinding().originPrice.setPaintFlags(getBinding().originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            getBinding().originPrice.setText(goods.getOriginalPrice());
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is captured at bind time, so the recorded index is where the row was when it
                // was last bound.
                Navigator.recordBusiness(20102, 10, "index", pos, "id", goods.getId());
                Navigator.openMallItemDetail(goods.getId());
            }
        });
    }
}
