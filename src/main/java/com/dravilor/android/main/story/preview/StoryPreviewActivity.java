/*
 * A routed screen that lists story previews for one marker as a vertical, paged list with pull to
 * refresh and load more. initViews reads the "from", "markerId" and "title" extras, sets the title
 * bar and layout manager, and shows the loading state. initData builds the adapter with "from" as
 * its source and starts the first load. The refresh listeners call loadStories, which keeps a page
 * counter: a refresh resets it, each request asks for page + 1, and a "200" response advances it.
 * Error code 5300 shows a blocking update dialog.
 */
package com.dravilor.android.main.story.preview;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.databinding.ActivityRecycleviewBinding;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.android.widget.TwoButtonDialog;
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
@Route(path = "/dravilor/StoryPreviewActivity")
public class StoryPreviewActivity extends BaseFragmentActivity {

    /**
     * Set in createCustomView. Every later method dereferences it, so it must be inflated before
     * initViews runs.
     */
    private ActivityRecycleviewBinding binding;
    private String markerId;
    /**
     * Counts the pages loaded since the last refresh. The request number is page + 1, so the first
     * request asks for page 1.
     */
    private int page = 0;
    /**
     * Passed to the adapter as its source. Only the value "home" adds the extra home click event.
     */
    private String from;

    private StoryPreviewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycleview;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refresh_layout;
    }

    @Override
    protected View createCustomView() {
        // Inflated without a parent, so the layout is not attached here.
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        from = getIntent().getStringExtra("from");
        markerId = getIntent().getStringExtra("markerId");
        String title = getIntent().getStringExtra("title");
        BackViewModel model = new BackViewModel();
        model.setTitle(title);
        binding.setModel(model);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        // The loading state stays until a "200" response calls hideLoading.
        showLoading();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pageStat.setPageId("soon");
        adapter = new StoryPreviewAdapter(from);
        // This is called before setAdapter below, as RecyclerView requires.
        adapter.setHasStableIds(true);
        //设置内边距
        binding.recyclerView.setPadding(AppUtils.dp2px(this, 22), AppUtils.dp2px(this, 13), AppUtils.dp2px(this, 22), AppUtils.dp2px(this, 13));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_preview_divider));
        binding.recyclerView.addItemDecoration(decoration);
        binding.recyclerView.setAdapter(adapter);
        // The first load is a REFRESH, so the page counter starts from 0.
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
                // Only code "200" counts as success. Any other code leaves page unchanged and the
                // loading state on screen.
                if ("200".equals(response.getCode())) {
                    hideLoading();
                    List<StoryBean> list = response.getResult();
                    if (list != null) {
                        // An empty first page shows the empty state and leaves the adapter
                        // untouched. An empty later page goes to the else branch and marks the
                        // list as having no more data.
                        if (list.size() == 0 && page == 0) {
                            if (stateView != null) {
                                stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_project_preview, R.color.common_c15);
                            }
                        } else {
                            // Fewer than 10 items means the last page. For example, 7 items set
                            // noMoreData, and the footer then stops offering load more.
                            adapter.updateItems(list, loadType, list.size() < 10);
                            binding.refreshLayout.resetNoMoreData();
                            binding.refreshLayout.setNoMoreData(adapter.noMoreData);
                        }
                    }
                    // The counter advances even when the list is null or the first page is empty.
                    page++;
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Code 5300 with a message shows a non-cancelable dialog. Both buttons close the
                // activity, and the right button opens the app market for this package first.
                if ("5300".equals(errorCode) && !TextUtils.isEmpty(errorMessage)) {
                    new TwoButtonDialog.TwoButtonDialogBuilder(StoryPreviewActivity.this).setCancelable(false).setRightText("立即更新").setLeftText("取消").setTitle("" + errorMessage).setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            AppUtils.openAppMarket(StoryPreviewActivity.this, getPackageName());
                            builder.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(StoryPreviewActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // Ends whichever indicator matches loadType, so a load-more request never ends a
                // refresh animation.
                if (LoadType.REFRESH.equals(loadType)) {
                    binding.refreshLayout.finishRefresh();
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }
        }));
    }

}
