package com.dravilor.android.main.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dravilor.android.R;
import com.dravilor.android.home.StoryAdapter;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.common.base.Logger;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;

import java.util.Iterator;
import java.util.List;

/**
 * (项目)首页
 */
public class HomeStoryFragment extends BFragment {

    public StoryAdapter adapter;
    public RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Last page number reported by the server. Requests ask for page + 1, and a refresh resets
     * this to 0 so it fetches page 1.
     */
    private int page = 0;
    public Context context;
    private String markerId;


    @Override
    protected int getStatusViewId() {
        return R.id.refresh_view;
    }


    private static final String POSITION_KEY = "position";

    public static HomeStoryFragment newInstance(int position, String markerId) {
        HomeStoryFragment homeStoryFragment = new HomeStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION_KEY, position);
        bundle.putString("markerid", markerId);
        homeStoryFragment.setArguments(bundle);
        return homeStoryFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when the list is empty, so a tab whose first load failed or
        // returned nothing tries again when shown.
        if (adapter != null && adapter.getItemCount() <= 0)
            loadStories(markerId, LoadType.REFRESH);
    }

    @Override
    protected void initViews() {
        stateView.setScrollable(true);
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        recyclerView = rootView.findViewById(R.id.stream_plv);
        showLoading();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = getActivity();
        markerId = getArguments().getString("markerid");
        adapter = new StoryAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.resetNoMoreData();
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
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

    public void loadStories(String markerId, final LoadType type) {
        if (LoadType.REFRESH == type) {
            page = 0;
        }
        addSubscription(MainHttp.getProjectListV62(page + 1, markerId, new ResultCallback<ResultsResponse<StoryBean>>() {

            @Override
            public void onSuccess(ResultsResponse<StoryBean> response) {
                // Any code other than "200" leaves the list and paging state unchanged.
                if ("200".equals(response.getCode())) {
                    List<StoryBean> items = response.getResult();
                    if (adapter != null) {
                        // Drops incoming stories whose non-empty id is already in the adapter, so
                        // overlapping pages show no duplicates. Stories with an empty id are
                        // always kept.
                        Iterator<StoryBean> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            StoryBean incoming = iterator.next();
                            if (!TextUtils.isEmpty(incoming.getId())) {
                                for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                                    StoryBean existing = (StoryBean) adapter.getItem(i);
                                    if (incoming.getId().equals(existing.getId())) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        // Fewer than ten items after removing duplicates counts as the last page.
                        // Ten fetched with two duplicates leaves eight, so no more data is marked.
                        adapter.updateItems(items, type, items.size() < 10);
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setNoMoreData(adapter.noMoreData);
                        // The page comes from the response, not from a local increment.
                        page = response.getPage();
                        if (adapter.getItemCount() > 0) {
                            hideStateView();
                        } else {
                            showLoading();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Only code "-1" redraws the list and logs. Other errors change nothing but still
                // reach onFinish.
                if ("-1".equals(code) && adapter != null) {
                    adapter.notifyDataSetChanged();
                    Logger.error("" + msg);
                }

            }

            @Override
            public void onFinish() {
                // The load type decides which indicator onFinish stops.
                if (LoadType.REFRESH.equals(type)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }));
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
