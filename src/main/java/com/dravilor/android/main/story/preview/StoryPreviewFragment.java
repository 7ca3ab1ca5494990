/*
 * An embeddable version of the story preview list for one marker, built on the same layout as the
 * activity. newInstance stores the marker id in the arguments, and initData reads it back and
 * starts the first load. The fragment hides the title bar and starts with pull to refresh off, so
 * only load more pages the list. It uses the same page counting as the activity. If an error
 * happens before any page has loaded, pull to refresh is turned on so the user can retry.
 */
package com.dravilor.android.main.story.preview;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.databinding.ActivityRecycleviewBinding;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

/**
 * 项目预览列表
 */
public class StoryPreviewFragment extends BFragment {

    private ActivityRecycleviewBinding binding;
    private String markerId;
    private int page = 0;

    private StoryPreviewAdapter adapter;

    /**
     * This factory is the only place the "markerid" argument is set. initData calls getArguments()
     * without a null check, so creating the fragment any other way leaves the arguments null.
     */
    public static StoryPreviewFragment newInstance(String markerId) {
        StoryPreviewFragment fragment = new StoryPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("markerid", markerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        return binding.getRoot();
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refresh_layout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycleview;
    }

    @Override
    protected void initViews() {
        // The shared layout has a title bar, which is hidden here because the fragment sits inside
        // another screen.
        rootView.findViewById(R.id.normal_title_common_ll).setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Refresh starts off and is turned back on only by onError while page is still 0.
        binding.refreshLayout.setEnableRefresh(false);
        binding.recyclerView.setLayoutManager(manager);
        // With padding and clipToPadding off, items scroll through the padded area instead of
        // being cut at it.
        binding.recyclerView.setClipToPadding(false);
        binding.recyclerView.setPadding(AppUtils.dp2px(getActivity(), 20), AppUtils.dp2px(getActivity(), 11), AppUtils.dp2px(getActivity(), 20), AppUtils.dp2px(getActivity(), 20));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.list_preview_divider));
        binding.recyclerView.addItemDecoration(decoration);
        showLoading();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        markerId = getArguments().getString("markerid");
        // An empty source never matches HOME_SOURCE, so clicks here send no home preview event.
        adapter = new StoryPreviewAdapter("");
        adapter.setHasStableIds(true);
        binding.recyclerView.setAdapter(adapter);
        loadStories(markerId, LoadType.REFRESH);
    }

    @Override
    protected void initListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadStories(markerId, LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadStories(markerId, LoadType.REFRESH);
            }
        });
    }

    private void loadStories(final String markerId, final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        addSubscription(MainHttp.getProjectListV62(page + 1, markerId, new ResultCallback<ResultsResponse<StoryBean>>() {

            @Override
            public void onSuccess(ResultsResponse<StoryBean> response) {
                if ("200".equals(response.getCode())) {
                    // Hides the loading state that initViews showed.
                    hideStateView();
                    List<StoryBean> list = response.getResult();
                    if (list != null) {
                        // An empty first page shows the empty state. An empty later page reaches
                        // updateItems and ends paging.
                        if (list.size() == 0 && page == 0) {
                            if (stateView != null) {
                                stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_project_preview, R.color.common_c15);
                            }
                        } else {
                            // A page of fewer than 10 items, such as 4, sets noMoreData and stops
                            // load more.
                            adapter.updateItems(list, loadType, list.size() < 10);
                            binding.refreshLayout.resetNoMoreData();
                            binding.refreshLayout.setNoMoreData(adapter.noMoreData);
                        }
                    }
                    // The counter advances on every "200" response, including a null or empty
                    // result.
                    page++;
                }
            }

            @Override
            public void onFinish() {
                if (LoadType.REFRESH.equals(loadType)) {
                    binding.refreshLayout.finishRefresh();
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideStateView();
                // page is still 0 only if no "200" response has arrived yet. Turning on pull to
                // refresh then lets onRefresh retry with a REFRESH load.
                if (page == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                }
            }

        }));
    }

}
