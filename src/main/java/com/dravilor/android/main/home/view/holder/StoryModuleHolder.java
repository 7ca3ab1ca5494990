/*
 * Shows a home module of story previews in a horizontal list inside a pull layout. The constructor
 * sets up the layout manager and divider once. Each bindItem attaches a new StoryPreviewAdapter
 * with the home source and wires the pull layout's scroll callback so the parent list does not
 * steal horizontal drags. onModuleClick only records the module it is given.
 */
package com.dravilor.android.main.home.view.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.dravilor.android.R;
import com.dravilor.android.databinding.ListStoryPreviewBinding;
import com.dravilor.android.main.home.view.OnModuleClickListener;
import com.dravilor.android.main.story.preview.StoryPreviewAdapter;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

public class StoryModuleHolder extends BindingViewHolder<ListStoryPreviewBinding, List<StoryBean>> implements OnModuleClickListener {

    /**
     * Holds the last module passed to onModuleClick.
     */
    private HomeDataV4Bean.ModuleName moduleName;

    public StoryModuleHolder(ListStoryPreviewBinding binding) {
        super(binding);

        LinearLayoutManager manager = new LinearLayoutManager(getBinding().recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().recyclerView.setLayoutManager(manager);

        // The divider is added in the constructor, not in bindItem, so repeated binds do not stack
        // extra decorations.
        DividerItemDecoration decoration = new DividerItemDecoration(getBinding().recyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getBinding().recyclerView.getContext(), R.drawable.item_home_preview_divider));
        getBinding().recyclerView.addItemDecoration(decoration);

    }

    @Override
    public void bindItem(List<StoryBean> item, int position) {
        // HOME_SOURCE makes each card click also send the home preview click event in
        // StoryPreviewItem.onPreviewClick.
        StoryPreviewAdapter adapter = new StoryPreviewAdapter(StoryPreviewAdapter.HOME_SOURCE);
        adapter.updateItems(item, LoadType.REFRESH, true);
        // Stable ids must be set before setAdapter. RecyclerView.Adapter throws if setHasStableIds
        // is called once it has observers.
        adapter.setHasStableIds(true);
        getBinding().recyclerView.setAdapter(adapter);

        getBinding().pullRefreshLayout.setPullLeft(false);
        getBinding().pullRefreshLayout.setOnScrollListener(new com.android.yzl.lib.OnScrollListener() {
            @Override
            public void onScrollStateChanged(boolean block) {
                // While block is true, the parent is told not to intercept touch events, so the
                // enclosing list leaves the gesture to this row. The parent check covers a
                // detached layout.
                if (getBinding().pullRefreshLayout.getParent() != null) {
                    getBinding().pullRefreshLayout.getParent().requestDisallowInterceptTouchEvent(block);
                }
            }
        });

    }

    @Override
    public void onModuleClick(HomeDataV4Bean.ModuleName moduleName) {
        this.moduleName = moduleName;
    }
}
