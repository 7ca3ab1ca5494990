/*
 * Builds every row of the guide list from the same shopping-guide card layout, ignoring viewType,
 * and binds each holder to the BaseListAdapter item at its position.
 */
package com.norvomex.android.mall_category.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dravilor.android.router.base.BaseListAdapter;
import com.dravilor.android.router.base.BindingViewHolder;
import com.norvomex.android.mall_category.R;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryShoppingGuideBinding;
import com.norvomex.android.mall_category.holder.GuideViewHolder;

public class GuideListAdapter extends BaseListAdapter {
  /**
   * Overwritten on every createHolder call, so it refers only to the most recently inflated row.
   */
  private ItemMallCategoryShoppingGuideBinding binding;

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    bindHolder((BindingViewHolder) holder, position);
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }


  public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_mall_category_shopping_guide, parent, false);
    return new GuideViewHolder(binding);
  }

  public void bindHolder(BindingViewHolder holder, final int position) {
    // getItem is inherited from BaseListAdapter, as is the updateItems method that the guide
    // activity feeds each page into.
    holder.bindItem(getItem(position), position);
  }


}
