/*
 * Shows one paged list of stories for a single marker in a RecyclerView, fetching pages from the
 * server into a StoryAdapter. newInstance packs the filter into arguments, initData unpacks it and
 * wires the adapter, and onResume starts the first load while the list is empty. loadStories
 * tracks the page in currentPage: a refresh asks for page 1 and a load-more asks for the page
 * after the last one returned. Each reply sets the no-more-data state and closes the matching
 * refresh or load-more indicator.
 */
package com.dravilor.android.home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dravilor.android.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.common.base.Logger;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.refresh.RefreshLayout;

import java.util.List;

public class HomePageFragment extends BFragment {
    private static final String POSITION_KEY = "position";
    public RecyclerView recyclerView;
    public Context context;
    public StoryAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Filter values read from the arguments in initData and reused on every loadStories call.
     */
    private String recommend = null;
    private String sort = null;
    private String markerId;
    public int index;
    public String storyId;
    public String enter;
    /**
     * Last page number the server returned; the next request asks for currentPage + 1.
     */
    private int currentPage = 0;

    public static HomePageFragment newInstance(int position, String sort, String recommend, String markerid) {
        return newInstance(position, sort, recommend, markerid, 0, null, null);
    }

    /**
     * initData reads index, storyId, sort, recommend, markerid and enter back from this bundle
     * under the same keys.
     */
    public static HomePageFragment newInstance(int position, String sort, String recommend, String markerid, int index, String storyId, String enter) {
        HomePageFragment f = new HomePageFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        args.putInt("index", index);
        args.putString("storyId", storyId);
        args.putString("sort", sort);
        args.putString("recommend", recommend);
        args.putString("markerid", markerid);
        args.putString("enter",enter);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refresh_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page whenever the fragment resumes with no rows, which also retries
        // after an empty or failed first load.
        if (adapter != null && adapter.getItemCount() <= 0) {
            loadStories(sort, recommend, markerId, LoadType.REFRESH);
        }
    }

    @Override
    protected void initViews() {
        stateView.setScrollable(true);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setBackgroundColor(Color.WHITE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.stream_plv);
        showLoading();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = getActivity();
        index = getArguments().getInt("index");
        storyId = getArguments().getString("storyId");
        sort = getArguments().getString("sort");
        recommend = getArguments().getString("recommend");
        markerId = getArguments().getString("markerid");
        enter=getArguments().getString("enter");
        // The adapter exists only from here on, which is why onResume and the load callback check
        // it for null.
        adapter = new StoryAdapter(app);
        adapter.enter=enter;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh is turned off, so the layout only fires onLoadMore; REFRESH loads come
        // from onResume.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.resetNoMoreData();
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadStories(sort, recommend, markerId, LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadStories(sort, recommend, markerId, LoadType.REFRESH);
            }
        });
    }

    public void loadStories(String sort, String label, String markerId, LoadType loadType) {
        // A refresh resets to page 0 so the request below asks for page 1.
        if (LoadType.REFRESH == loadType) {
            currentPage = 0;
        }
        String storyMacrId = markerId;
        if ("all".equals(markerId)) {
            // 全部id不传
            storyMacrId = null;
        }
        addSubscription(MainHttp.getProjectList2(currentPage + 1, label, storyMacrId, null, null, null, sort, new ResultCallback<ResultsResponse<StoryBean>>() {
            @Override
            public void onSuccess(ResultsResponse<StoryBean> response) {
                if ("200".equals(response.getCode())) {
                    List<StoryBean> stories = response.getResult();
                    boolean hasMore = true;
                    // A page shorter than 10 items is taken as the last one: 7 stories gives
                    // hasMore false, so noMoreData becomes true and load-more is switched off.
                    if (stories.size() < 10) {
                        hasMore = false;
                    }
                    if (adapter != null) {
                        adapter.setTag(markerId);
                        adapter.updateItems(stories, loadType, !hasMore);
                        // Reset first and then apply the adapter's flag, so a full page after an
                        // earlier short page turns load-more back on.
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setNoMoreData(adapter.noMoreData);
                        // The next load-more asks for this page + 1.
                        currentPage = response.getPage();
                        if (adapter.getItemCount() > 0) {
                            hideStateView();
                        } else {
                            // With no rows the loading view stays up, and the next onResume loads
                            // again.
                            showLoading();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Only error code "-1" redraws the list and logs the message; other errors do
                // nothing here.
                if ("-1".equals(errorCode) && adapter != null) {
                    adapter.notifyDataSetChanged();
                    Logger.error("" + error);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or error, closing whichever indicator this load type started.
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

            }
        }));


    }

    public void scrollToTop() {
        // Does nothing until initViews has found the RecyclerView.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
