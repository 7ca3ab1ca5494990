/*
 * Fills a group title row from the MallCategoryCityBean in the item's data and wires "more" to
 * open that group's goods list under the category id held in the item's tag.
 */
package com.norvomex.android.mall_category.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.model.bean.mall_category.MallCategoryCityBean;
import com.norvomex.android.mall_category.AdapterItem;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryTitleBinding;

/**
 * Title of a goods group (data: the group, tag: the category id); "more" opens the group's goods
 * list. A group without an id has no "more".
 */
public class TitleViewHolder extends BindingViewHolder<ItemMallCategoryTitleBinding, AdapterItem> {

    public TitleViewHolder(ItemMallCategoryTitleBinding binding) {
        super(binding);
    }

    @Override
    public void bindItem(AdapterItem item, int pos) {
        final MallCategoryCityBean group = (MallCategoryCityBean) item.data;
        // A null tag gives a null category id; any other tag is turned into text with toString.
        final String categoryId = item.tag == null ? null : item.tag.toString();
        getBinding().title.setText(group.getName());
        // A group with an empty or null id hides "more"; visibility is set both ways because rows
        // are recycled.
        getBinding().more.setVisibility(TextUtils.isEmpty(group.getId()) ? View.GONE : View.VISIBLE);
        getBinding().more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() instanceof Activity) {
                    Navigator.openMallCategoryGoods((Activity) v.getContext(), group.getName(), categoryId, group.getId());
                }
            }
        });
    }
}
