/*
 * Drives a RecyclerView over a public list of AdapterItem rows, where each row's viewType picks
 * its holder. ViewHolderFactory inflates the header, banner, goods or title layout for types 1, 2,
 * 3 and 4. bindHolder passes the row and its position to the holder's bindItem. Callers may fill
 * items through setItems, or write the list directly and then call notifyDataSetChanged
 * themselves.
 */
package com.norvomex.android.mall_category.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dravilor.android.router.base.BindingViewHolder;
import com.norvomex.android.mall_category.AdapterItem;
import com.norvomex.android.mall_category.R;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryBannerBinding;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryGoodsBinding;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryHeaderBinding;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryTitleBinding;
import com.norvomex.android.mall_category.holder.BannerViewHolder;
import com.norvomex.android.mall_category.holder.GoodsViewHolder;
import com.norvomex.android.mall_category.holder.HeaderViewHolder;
import com.norvomex.android.mall_category.holder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter {
  /**
   * Read by every count, type and bind call; MallCategoryGoodsActivity replaces it and appends to
   * it directly.
   */
  public List<AdapterItem> items = new ArrayList<>();


  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // The factory builds only BindingViewHolder subclasses, which is what makes this cast hold.
    bindHolder((BindingViewHolder) holder, position);
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }


  public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
    return ViewHolderFactory.create(parent.getContext(), viewType,parent);
  }

  public void bindHolder(BindingViewHolder holder, final int position) {
    holder.bindItem(items.get(position), position);
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).viewType;
  }

  public void setItems(List<AdapterItem> items) {
    // Copies the rows into the existing list instead of keeping the caller's list, then redraws
    // everything.
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so with stable ids on, a row's id follows its index, not its
    // content.
    return position;
  }

  private static class ViewHolderFactory {
    public static BindingViewHolder create(Context context, int type, ViewGroup parent) {
        if (type == 1) {
          ItemMallCategoryHeaderBinding headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_mall_category_header, parent, false);
          return new HeaderViewHolder(headerBinding);
        } else if (type == 2) {
          ItemMallCategoryBannerBinding banNerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_mall_category_banner, parent, false);
          return new BannerViewHolder(banNerBinding);
        } else if (type == 4) {

          ItemMallCategoryTitleBinding titleBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_mall_category_title, parent, false);
          return new TitleViewHolder(titleBinding);
        } else if (type == 3) {
          ItemMallCategoryGoodsBinding goodsBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_mall_category_goods, parent, false);
          return new GoodsViewHolder(goodsBinding);
        }
      // Any type other than 1 to 4 yields no holder.
      return null;
    }
  }

}
