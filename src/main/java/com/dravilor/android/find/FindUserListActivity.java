/*
 * Lists users either for a tag or for a search phrase, chosen once in initData by whether the
 * intent carries "content". loadUsers and loadSearch share the page counter and feed
 * UserSearchAdapter through the same steps: request page + 1, store the page the server reports,
 * hand the list to the adapter, and sync RefreshLayout's no-more-data state. onFinish then hides
 * the loading view and ends the refresh or load-more gesture. Pull to refresh and load more call
 * the same method with REFRESH or BOTTOM_LOAD_MORE, and row taps open UserActivity.
 */
package com.dravilor.android.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.home.UserActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.model.response.SearchResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FindUserListActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private UserSearchAdapter adapter;
    SwingBottomInAnimationAdapter animationAdapter;
    private ImageView leftTitleView;
    private ImageView backToTopView;
    private View loadingView;
    /**
     * Holds the last page the server confirmed; 0 means nothing is loaded yet. Example: a refresh
     * resets it to 0 and asks for page 1; if the response reports page 1, the next load more asks
     * for page 2.
     */
    private int page = 0;
    /**
     * Read from the intent and used only while content is null.
     */
    private String tagId;
    /**
     * Search phrase from the intent. When it is non-null, every load, including refresh and load
     * more, goes through loadSearch.
     */
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simpe_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.stream_plv);
        leftTitleView = (ImageView) findViewById(R.id.normal_title_left_iv);
        backToTopView = (ImageView) findViewById(R.id.stream_backtotop_iv);
        loadingView = findViewById(R.id.loading);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tagId = getIntent().getStringExtra("tagId");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            TextView titleView = (TextView) findViewById(R.id.normal_title_center_tv);
            titleView.setText("" + title);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View empty = inflater.inflate(R.layout.view_empty_page, null);
        LinearLayout contentView = (LinearLayout) empty.findViewById(R.id.empty_root_ll);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        int bottomBarHeight = AppUtils.getBottomBarHeight(this);
        int dp50 = AppUtils.dip2px(this, 50);
        // Sizes the empty page to the area below the title bar. Example: a screenHeight of 1920, a
        // 72 px status bar, a 0 px bottom bar and 150 px for 50 dp leave 1698 px.
        layoutParam.height = screenHeight - statusBarHeight - bottomBarHeight - dp50;
        contentView.setLayoutParams(layoutParam);
        TextView textView = (TextView) empty.findViewById(R.id.story_empty_tips_tv);
        textView.setText(getResources().getString(R.string.empty_tips_text));

        View emptyText = LayoutInflater.from(this).inflate(R.layout.empty_text_view, null);
        TextView emptyTextView = (TextView) emptyText.findViewById(R.id.empty_text_tv);
        emptyTextView.setText(getResources().getString(R.string.empty_text));
        adapter = new UserSearchAdapter(this, empty, emptyText);
        // Wraps the paging adapter so rows animate in from the bottom. The wrapper is given the
        // list before it becomes the list's adapter.
        animationAdapter = new SwingBottomInAnimationAdapter(adapter, 0, 300);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);

        content = getIntent().getStringExtra("content");
        if (content == null) {
            loadUsers(tagId, LoadType.REFRESH);
        } else {
            loadSearch(content, LoadType.REFRESH);
        }
    }

    public void loadSearch(String content, final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        // Asks for one past the last confirmed page; after a REFRESH reset this is page 1.
        int currentPage = page + 1;
        addRequest(MainHttp.searchCommon(currentPage, content, "3", new ResultCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                if ("200".equals(response.getCode())) {
                    page = response.getPage();
                    List<UserBean> data = new ArrayList<UserBean>();
                    data = response.getUser();
                    ListHolder<UserBean> list = new ListHolder<UserBean>(data);
                    // The last argument is true when fewer than 10 users came back; with exactly
                    // 10 it is false.
                    adapter.setData(list, loadType, list.size() < 10);
                    // The flag is reset first so a no-more state from an earlier load cannot
                    // stick, then set again from adapter.loadMoreEnabled as setData left it.
                    refreshLayout.resetNoMoreData();
                    refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Only error code "-1" is handled: the adapter is marked loaded and redrawn. Other
                // codes change nothing beyond what onFinish does.
                if ("-1".equals(code)) {
                    if (null != adapter) {
                        adapter.markLoaded();
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFinish() {
                loadingView.setVisibility(View.GONE);

                // loadType was captured as final, so the callback ends the same gesture that
                // started this load.
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // After 1200 ms the adapter is switched out of compact mode. The Handler is
                // created on the thread running onFinish and posts back to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setCompact(false);
                    }
                }, 1200);
            }
        }));
    }

    public void loadUsers(final String tagId, final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        int currentPage = page + 1;
        addRequest(MainHttp.getUserList2(currentPage, tagId, null, new ResultCallback<ResultsResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultsResponse<UserBean> response) {
                // Same steps as loadSearch, except that rows come from getResult and the list is
                // picked by tagId.
                if ("200".equals(response.getCode())) {
                    page = response.getPage();
                    List<UserBean> data = response.getResult();
                    ListHolder<UserBean> list = new ListHolder<UserBean>(data);
                    adapter.setData(list, loadType, list.size() < 10);
                    refreshLayout.resetNoMoreData();
                    refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (code.equals("-1")) {
                    if (null != adapter) {
                        adapter.markLoaded();
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFinish() {
                loadingView.setVisibility(View.GONE);

                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setCompact(false);
                    }
                }, 1200);
            }
        }));
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        leftTitleView.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Load more keeps the mode chosen in initData, so paging continues the same list.
                if (content == null) {
                    loadUsers(tagId, LoadType.BOTTOM_LOAD_MORE);
                } else {
                    loadSearch(content, LoadType.BOTTOM_LOAD_MORE);
                }

            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (content == null) {
                    loadUsers(tagId, LoadType.REFRESH);
                } else {
                    loadSearch(content, LoadType.REFRESH);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The isFastClick guard drops taps that come too soon after the previous one, so a quick
        // double tap cannot act twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUtils.isFastClick()) {
            return;
        }
        AnalyticsHelper.onEvent(this, "FindUserMore_v2");
        // The position is passed to the adapter unchanged, since no header views are added to this
        // list.
        UserBean data = adapter.getItem(position);
        if (data != null) {
            Intent intent = new Intent(this, UserActivity.class);
            intent.putExtra("uid", data.getId());
            startActivity(intent);
        }
    }
}
