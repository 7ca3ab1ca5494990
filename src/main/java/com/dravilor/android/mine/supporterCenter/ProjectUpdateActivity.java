/*
 * Shows a paged, pull-to-refresh list of updates for one project and crowd, fetched with
 * MainHttp.getProjectUpdateList. initData wraps the adapter in a bottom-swing animation adapter
 * and starts the first refresh. Refresh and load-more gestures both go through loadData. loadData
 * shares pageIndex with its callbacks: a refresh resets it to zero, each successful response
 * advances it, and every request asks for page pageIndex + 1. Tapping a row opens either the
 * publicity detail screen or a web page, depending on the item's type.
 */
package com.dravilor.android.mine.supporterCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.creatorCenter.ProjectPublicityItemDetailActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ProjectUpdateBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@Route(path = "/dravilor/ProjectUpdateActivity")
public class ProjectUpdateActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Filled by router injection and read again from the Intent in initData. It is passed
     * unchanged, possibly null, to every list request.
     */
    @Autowired
    String projectId;
    @Autowired
    String crowdId;

    private ImageView titleLeftIcon;
    private TextView titleCenterText;

    private RefreshLayout refreshLayout;
    private ListView listView;
    private ProjectUpdateAdapter adapter;

    /**
     * Count of pages loaded since the last refresh. Example: a refresh resets it to 0 and requests
     * page 1; success sets it to 1, so the next load-more requests page 2.
     */
    private int pageIndex = 0;
    private SwingBottomInAnimationAdapter animationAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_update;
    }

    @Override
    protected int getStatusViewId() {
        // Ties the stateView states (loading, empty, failed) to the list view's id.
        return R.id.stream_plv;
    }

    @Override
    protected void initViews() {
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterText = (TextView) findViewById(R.id.normal_title_center_tv);
        listView = (ListView) findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        titleCenterText.setText("项目更新");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the same extras the router injector reads, so both routes leave the same values.
        projectId = getIntent().getStringExtra("projectId");
        crowdId = getIntent().getStringExtra("crowdId");
        adapter = new ProjectUpdateAdapter(this, null, null);
        // Wraps the real adapter so rows animate in from the bottom. setAbsListView binds the
        // wrapper to the list it animates before the list uses it.
        animationAdapter = new SwingBottomInAnimationAdapter(adapter, 0L, 300L);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        loadData(LoadType.REFRESH);
        stateView.showLoading();
    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastClick flags are ignored.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Items come from the inner adapter, not from the animation wrapper set on the list.
        ProjectUpdateBean item = adapter.getItem(position);
        // Type "1" opens the publicity item detail with the item id. Any other type, including
        // null, opens a web page at the configured "project_update" URL (or
        // AppConstants.updateUrl) plus "/" plus the id, e.g. base + "/42".
        if (TextUtils.equals("1", item.getType())) {
            Intent intent = new Intent(this, ProjectPublicityItemDetailActivity.class);
            intent.putExtra("disclosureItemId", item.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UrlActivity.class);
            intent.putExtra("url", Config.getH5UrlValueOrDefault("project_update", AppConstants.updateUrl) + "/" + item.getId());
            intent.putExtra("title", "项目更新");
            startActivity(intent);
        }
    }

    /**
     * Shared by the first load, pull-to-refresh, load-more and retry; loadType tells the callbacks
     * which list state and indicator to update.
     */
    public void loadData(final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            pageIndex = 0;
        }
        addSubscription(MainHttp.getProjectUpdateList(pageIndex + 1, projectId, crowdId,
                new ResultCallback<ResultsResponse<ProjectUpdateBean>>() {
                    @Override
                    public void onSuccess(ResultsResponse<ProjectUpdateBean> projectUpdateBeanResultsResponse) {
                        // Advances on every successful response, including an empty one.
                        pageIndex++;
                        List<ProjectUpdateBean> beans = projectUpdateBeanResultsResponse.getResult();
                        ListHolder listHolder = new ListHolder(beans);
                        // With no rows, a refresh shows the empty state and returns without
                        // touching the adapter. A load-more restores the list and passes the
                        // adapter's loadMoreEnabled flag to setNoMoreData.
                        if (beans == null || beans.size() == 0) {
                            if (LoadType.REFRESH.equals(loadType)) {
                                stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_project_update, R.color.common_a7b1bd);
                                return;
                            } else {
                                stateView.restore();
                                refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                                return;
                            }
                        }
                        stateView.restore();
                        // Fewer than 10 rows marks this as the last page, e.g. 7 rows passes true.
                        adapter.setData(listHolder, loadType, listHolder.size() < 10);
                        // A non-empty page clears any earlier no-more-data mark, so load-more
                        // works again.
                        refreshLayout.resetNoMoreData();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Only a failed refresh switches to the failed state; a failed load-more
                        // keeps the current rows and only shows the toast.
                        if (loadType == LoadType.REFRESH) {
                            stateView.showLoadFailed();
                        }
                        Toast.makeText(ProjectUpdateActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        // Stops the indicator matching the load type, so the refresh header and
                        // load-more footer are never left spinning for the other gesture.
                        if (LoadType.REFRESH.equals(loadType)) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    @Override
    public void onRetry() {
        loadData(LoadType.REFRESH);
        stateView.showLoading();
    }
}
