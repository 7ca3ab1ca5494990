/*
 * Shows a vertically scrolling list of stories inside a pull-to-refresh layout and pages through
 * them from the server. Pull-to-refresh and bottom load-more both go through loadStories, which
 * shares the page counter with its callback. A refresh resets the counter to 0, each request asks
 * for page + 1, and only a response with code "200" advances it. The callback passes items to the
 * adapter and sets the layout's no-more-data flag by comparing the adapter's item count with the
 * total the server reports.
 */
package com.dravilor.android.main.storytag;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.databinding.ActivityRecycleviewBinding;
import com.dravilor.android.home.Adapter.StoryAdapter;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.model.bean.StoriesBean;
import com.dravilor.mobile.model.response.ResultResponse;

@Route(path = "/dravilor/StoryTagListActivity")
public class StoryTagListActivity extends BaseFragmentActivity {
    private ActivityRecycleviewBinding binding;
    /**
     * Number of pages loaded since the last refresh; 0 means the next request fetches page 1.
     */
    private int page = 0;
    private StoryAdapter adapter;

    @Override
    protected View createCustomView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // The title comes from the launching intent's "title" extra and is null if the extra is
        // absent.
        String title = getIntent().getStringExtra("title");
        BackViewModel model = new BackViewModel();
        model.setTitle(title);
        binding.setModel(model);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The loading state stays up until a "200" response calls hideStateView; other codes and
        // errors leave it in place.
        showEmptyLoading();
    }

    @Override
    protected void initData(Bundle bundle) {
        pageStat.setPageId("roadshowList");
        adapter = new StoryAdapter((com.dravilor.android.router.base.BApplication) getApplication());
        adapter.enter = "roadshow_list";
        binding.recyclerView.setAdapter(adapter);
        // The first load is a REFRESH, so it starts from page 1 and onFinish ends the refresh
        // indicator.
        loadStories(LoadType.REFRESH);
    }

    @Override
    protected void initListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadStories(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadStories(LoadType.REFRESH);
            }
        });
    }


    private void loadStories(final LoadType loadType) {
        // The counter is reset before the request is built, so a refresh always asks for page 0 +
        // 1 = 1.
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        ResultCallback<ResultResponse<StoriesBean>> callback = new ResultCallback<ResultResponse<StoriesBean>>() {
            @Override
            public void onSuccess(ResultResponse<StoriesBean> result) {
                if ("200".equals(result.getCode())) {
                    // The counter advances only here, so after an error or a non-"200" code the
                    // next load-more asks for the same page again. For example, after a successful
                    // refresh page is 1 and the next load-more asks for page 2.
                    page++;
                    hideStateView();
                    StoriesBean storiesBean = result.getResult();
                    if (storiesBean != null) {
                        if (storiesBean.getData() != null) {
                            // The last argument is true when the page holds fewer than 10 items; 7
                            // items gives true and 10 gives false.
                            adapter.updateItems(storiesBean.getData(), loadType,
                                    storiesBean.getData().size() < 10);
                        }
                        // With a total of 25, an item count of 25 sets no-more-data and an item
                        // count of 20 clears it.
                        if (adapter.getItemCount() >= storiesBean.getTotal()) {
                            binding.refreshLayout.setNoMoreData(true);
                        } else {
                            // resetNoMoreData runs first so the footer state left by an earlier
                            // last page is cleared before the flag is set to false.
                            binding.refreshLayout.resetNoMoreData();
                            binding.refreshLayout.setNoMoreData(false);
                        }
                    }
                }
            }

            @Override
            public void onError(String err_code, String err_msg) {
                // A null or empty message shows no toast, and the list and page counter stay as
                // they were.
                if (!TextUtils.isEmpty(err_msg)) {
                    Toast.makeText(StoryTagListActivity.this, "" + err_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator this loadType started: refresh for REFRESH, load-more
                // for every other type.
                if (LoadType.REFRESH.equals(loadType)) {
                    binding.refreshLayout.finishRefresh();
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }
        };
        addSubscription(MainHttp.getMoreRoadshow2(page + 1, callback));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycleview;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refresh_layout;
    }
}
