/*
 * Shows a paged list of one subject's projects. initData reads the extras, puts the title in the
 * header, attaches an empty adapter and loads page 1. The refresh layout's listener then calls
 * loadStories again, either for a refresh or for the next page. Each request asks for page + 1. A
 * successful "200" answer overwrites page with the page the server reports and hands the rows to
 * the adapter together with the load type.
 */
package com.dravilor.android.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;

import java.util.List;

/**
 * Projects of one discover subject ("storyId" extra, titled by "title"). Pull to refresh, scroll
 * on to load the next page; a row opens its project.
 */
public class FindSubjectListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private StorySearchAdapter adapter;
    private View loadingView;
    /** Last page loaded; 0 before the first answer. */
    private int page = 0;
    /**
     * The subject id from the "storyId" extra, sent with each request. It is null if the extra is
     * absent.
     */
    private String tagId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simpe_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.stream_plv);
        loadingView = findViewById(R.id.loading);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tagId = getIntent().getStringExtra("storyId");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.normal_title_center_tv)).setText(title);
        adapter = new StorySearchAdapter(this, null, null);
        listView.setAdapter(adapter);
        loadStories(LoadType.REFRESH);
    }

    /**
     * Example: a refresh sets page to 0 and requests 1. After the server answers with page 1, a
     * load-more requests 2. A failed load leaves page unchanged, so the next load-more asks for
     * the same page again.
     */
    private void loadStories(final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        // The callback captures loadType (hence final) so it can pass it to the adapter and choose
        // which spinner to stop.
        final ResultCallback<ResultsResponse<StoryBean>> callback = new ResultCallback<ResultsResponse<StoryBean>>() {
                    @Override
                    public void onSuccess(ResultsResponse<StoryBean> response) {
                        // Answers with any other code are ignored here, so the list and page stay
                        // unchanged.
                        if ("200".equals(response.getCode())) {
                            page = response.getPage();
                            List<StoryBean> data = response.getResult();
                            ListHolder<StoryBean> list = new ListHolder<StoryBean>(data);
                            // A page shorter than 10 is the last one.
                            adapter.setData(list, loadType, list.size() < 10);
                            refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!TextUtils.isEmpty(msg)) Toast.makeText(FindSubjectListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        loadingView.setVisibility(View.GONE);
                        // Stops the refresh spinner for a refresh and the load-more spinner
                        // otherwise. The line before hides the first-load indicator.
                        if (LoadType.REFRESH.equals(loadType)) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                };
        addRequest(MainHttp.getProjectListV62(page + 1, tagId, callback));
    }

    @Override
    protected void initListeners() {
        ((ImageView) findViewById(R.id.normal_title_left_iv)).setOnClickListener(this);
        // Written fully qualified because the imported RefreshLayout is a different class from the
        // SmartRefreshLayout interface this listener receives.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadStories(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadStories(LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_title_left_iv) {
            finish();
        }
    }
}
