/*
 * Fills the horizontal strip of a BannerListViewHolder with one image cell per BannerConfig.
 * onCreateViewHolder inflates item_banner_two for each cell, onBindViewHolder fetches the config
 * with getItem from BaseListAdapter, and a click on a cell dispatches on the config's actType to
 * open a page or switch a MainActivity tab.
 */
package com.dravilor.android.main.home.view.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.databinding.ItemBannerTwoBinding;
import com.dravilor.android.home.Adapter.BaseListAdapter;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;

public class BannerAdapter extends BaseListAdapter<HomeDataV4Bean.BannerConfig, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemBannerTwoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_banner_two, parent, false);
        return new BannerViewHolder(binding, 0.4242f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BannerViewHolder) holder).bindItem(getItem(position), position);
    }

    /**
     * BannerListViewHolder turns stable ids on for this adapter, so each cell's id is simply its
     * slot in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private class BannerViewHolder extends BindingViewHolder<ItemBannerTwoBinding, HomeDataV4Bean.BannerConfig> {

        public BannerViewHolder(ItemBannerTwoBinding binding, float ratio) {
            super(binding);
        }

        @Override
        public void bindItem(final HomeDataV4Bean.BannerConfig item, int position) {
            // The position is kept in boundPosition so the click listener reports the cell's position.
            boundPosition = position;

            // Options are built on each bind so appendResize can be turned off for this one image
            // before displayWithOptions loads item.pic into bbsImage.
            ImageLoader2.ImageOptions options = new ImageLoader2.ImageOptions(item.pic, getBinding().bbsImage);
            options.appendResize = false;
            ImageLoader2.displayWithOptions(options);

            // Each bind replaces the previous listener; the new one captures the current item but
            // reads boundPosition only when the click happens.
            getBinding().bbsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(v, item, boundPosition);
                }
            });

            //设置宽度
            DisplayMetrics display = getBinding().bbsImage.getContext().getResources().getDisplayMetrics();
            ViewGroup.LayoutParams layoutParams = getBinding().bbsImage.getLayoutParams();
            // Two cells fit across the screen after 50 dp of margins: on a 1080 px wide screen at
            // density 3, (1080 - 150) / 2 gives 465 px per cell. Only the width is set; the height
            // comes from the layout.
            layoutParams.width = (display.widthPixels - AppUtils.dpToPx(getBinding().bbsImage.getContext(), 50)) / 2;
            getBinding().bbsImage.setLayoutParams(layoutParams);
        }

        /**
         * Does nothing for a null config or an actType matching none of the BannerActType
         * constants. Project links record a page stat with source "banner1" and the position
         * before opening; h5, page, theme and item pass actValue to the matching Navigator call;
         * bbs and mall switch tabs only when the view's context is a MainActivity.
         */
        public void onBannerClick(View view, HomeDataV4Bean.BannerConfig item, int position) {
            if (item == null) {
                return;
            }

            if (BannerPagerViewHolder.BannerActType.TYPE_PROJECT.equals(item.actType)) {
                PageStatBean.setEnterAndExtras(view.getContext(), "banner1", "" + position);
                Navigator.openStoryMoreMarker(item.actValue, "index_banner", "" + position, null);
            } else if (BannerPagerViewHolder.BannerActType.TYPE_H5.equals(item.actType)) {
                Navigator.openUrl(item.actValue);
            } else if (BannerPagerViewHolder.BannerActType.TYPE_PAGE.equals(item.actType)) {
                Navigator.openMallPageDetail(item.actValue);
            } else if (BannerPagerViewHolder.BannerActType.TYPE_THEME.equals(item.actType)) {
                Navigator.openTopicDetail(item.actValue);
            } else if (BannerPagerViewHolder.BannerActType.TYPE_ITEM.equals(item.actType)) {
                Navigator.openMallItemDetail(item.actValue);
            } else if (BannerPagerViewHolder.BannerActType.TYPE_BBS.equals(item.actType)) {
                if (view.getContext() instanceof MainActivity) {
                    ((MainActivity) view.getContext()).switchTab(MainActivity.TAB_MSG_INDEX, null, false);
                }
            } else if (BannerPagerViewHolder.BannerActType.TYPE_MALL.equals(item.actType)) {
                if (view.getContext() instanceof MainActivity) {
                    ((MainActivity) view.getContext()).switchTab(MainActivity.TAB_FIND_INDEX, null, false);
                }
            }
        }

    }
}
