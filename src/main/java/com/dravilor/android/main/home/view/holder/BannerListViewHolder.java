/*
 * Shows a list of banner configs as a horizontally scrolling RecyclerView inside one home feed
 * row, backed by BannerAdapter. The constructor sets the layout manager and the divider once per
 * holder, and each bindItem builds a fresh adapter for the given list or hides the row when there
 * is nothing to show.
 */
package com.dravilor.android.main.home.view.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dravilor.android.R;
import com.dravilor.android.databinding.HomeItemBannerTwoBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;

import java.util.List;

public class BannerListViewHolder extends BindingViewHolder<HomeItemBannerTwoBinding, List<HomeDataV4Bean.BannerConfig>> {

    public BannerListViewHolder(HomeItemBannerTwoBinding binder) {
        super(binder);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBinding().recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        // Adding the divider here, not in bindItem, keeps a new decoration from being stacked onto
        // the list on every rebind.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBinding().recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getBinding().recyclerView.getContext(), R.drawable.item_home_preview_divider));
        getBinding().recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void bindItem(List<HomeDataV4Bean.BannerConfig> item, int pos) {
        // A null or empty list sets rootLayout to GONE, so the row takes no space.
        if (item != null && item.size() > 0) {
            getBinding().rootLayout.setVisibility(View.VISIBLE);
            BannerAdapter adapter = new BannerAdapter();
            adapter.updateItems(item, LoadType.REFRESH, true);
            // setHasStableIds must come before setAdapter, because RecyclerView refuses to change
            // it once the adapter has observers.
            adapter.setHasStableIds(true);
            getBinding().recyclerView.setAdapter(adapter);
        } else {
            getBinding().rootLayout.setVisibility(View.GONE);
        }
    }
}
