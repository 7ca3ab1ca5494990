/*
 * Shows the signed-in user's collected crowdfunding projects as a paged, pull-to-refresh list and
 * opens a project's detail page when a row is tapped. initData wires the adapter into the list and
 * starts the first refresh, and the refresh layout's callbacks later ask for either a fresh first
 * page or the next one. Both paths go through loadData, which shares the page counter with every
 * request and decides between filling the list, showing an empty state or marking the end of data.
 * The state view is switched between loading, content, empty and failed as each request settles.
 */
package com.dravilor.android.mine.collected;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的收藏--众筹项目
 */

public class CollectedProjectActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read from the launching intent in initData.
     */
    public UserBean user;
    private CollectedProjectAdapter adapter;
    private SwingBottomInAnimationAdapter animationAdapter;
    private ImageView titleLeftIcon;
    private TextView titleCenterText;
    private ListView listView;
    private String userId;
    /**
     * Next page number to request; it is set to 1 on every refresh and moved forward after each
     * successful response.
     */
    private int page = 0;
    private RefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_manage;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.stream_plv;
    }


    @Override
    protected void initViews() {
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterText = (TextView) findViewById(R.id.normal_title_center_tv);
        listView = (ListView) findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        titleCenterText.setText("我的收藏");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("uid");
        user = (UserBean) getIntent().getSerializableExtra("userbean");
        adapter = new CollectedProjectAdapter(this, null, null);
        // The adapter is wrapped so rows animate in from the bottom, with the values 0 and 300
        // handed to the wrapper, and the wrapper needs the list view before it is set as the
        // list's adapter.
        animationAdapter = new SwingBottomInAnimationAdapter(adapter, 0, 300);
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
        // Taps that come too close together are dropped before any action runs.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "mine_8_1");
        // The adapter is asked directly because the list has no header views, so the clicked
        // position is also the adapter's item index.
        StoryBean story = adapter.getItem(position);
        Navigator.openStoryMoreWithBean(story.getId(), null, null, story);
    }

    private void loadData(final LoadType loadType) {
        // A refresh always restarts from page 1, while a load-more keeps whatever page the last
        // success left behind.
        if (LoadType.REFRESH == loadType) {
            page = 1;
        }
        addRequest(MainHttp.getUserProjectList2(page, userId, "3", null,
                new ResultCallback<ResultsResponse<StoryBean>>() {
                    @Override
                    public void onSuccess(ResultsResponse<StoryBean> response) {
                        // The counter moves on for any successful response, including an empty
                        // one; for example, a refresh fetches page 1 and leaves page at 2.
                        page++;
                        List<StoryBean> list = response.getResult();
                        ListHolder<StoryBean> holder = new ListHolder<>(list);
                        if (null != list && list.size() != 0) {
                            stateView.restore();
                            // The last argument is true when fewer than 10 items came back, for
                            // example 7 items gives true and 10 gives false.
                            adapter.setData(holder, loadType, holder.size() < 10);
                            refreshLayout.resetNoMoreData();
                        } else {
                            // An empty first page shows the empty-favourites state, but an empty
                            // later page only tells the refresh layout that there is no more data.
                            if (LoadType.REFRESH.equals(loadType)) {
                                stateView.createStateWithText(R.drawable.empty_favorite,
                                        R.string.empty_collect_empty,
                                        true, false);
                            } else {
                                stateView.restore();
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onError(String errCode, String errString) {
                        // Only a failed refresh replaces the list with the failure state; a failed
                        // load-more keeps the current rows, and both cases show the error text.
                        if (loadType == LoadType.REFRESH) {
                            stateView.showLoadFailed();
                        }
                        Toast.makeText(CollectedProjectActivity.this, errString, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        // Stops whichever animation the request was started by, whether the
                        // request succeeded or failed.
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
        // Starts again from the first page and shows the loading state again.
        loadData(LoadType.REFRESH);
        stateView.showLoading();
    }

    @Override
    public void decorateExtra(TextView emptyTv) {
        // The whole prompt is underlined, and tapping it opens the main screen on its home tab.
        SpannableString spannableString = new SpannableString("探索开始吧");
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        emptyTv.setText(spannableString);
        emptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMainTabOnly("home");
            }
        });
    }
}
