/*
 * Shows a paged story list for a story type, user and category in a ListView, with
 * StoryListAdapter wrapped in a swing-in animation adapter. An empty header View holds list
 * position 0, so setting its height leaves room above the stories, and setHeaderOffset scrolls the
 * first story to a given offset. Scroll events are forwarded to scrollCallback tagged with this
 * tab's position. reloadDelayed stores the query and schedules a refresh, the refresh and
 * load-more gestures reuse the stored values, and loadStories requests page + 1 and passes the
 * results to the adapter.
 */
package com.dravilor.android.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.StoryListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 故事
 */
public class StoryTabHolderFragment extends ScrollTabHolderFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Bundle key written by newInstance and read in initData.
     */
    private static final String POSITION_KEY = "position";
    public ListView listView;
    protected View headerView;
    public StoryListAdapter adapter;
    private RefreshLayout refreshLayout;
    private com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;
    private ImageView backToTopView;
    private int position;

    /**
     * Copied into the adapter once in initData, so it must be set before then to have any effect.
     */
    public int sourceType = 0;
    private String category;
    /**
     * Both stay null until reloadDelayed stores them; a gesture before that sends nulls in the
     * request.
     */
    private String userId = null;
    private String storyType = null;

    private View loadingView;

    private int headerHeight = -1;
    /**
     * Last page number reported by the server; a REFRESH resets it to 0 so the request asks for
     * page 1.
     */
    private int page = 0;

    public static StoryTabHolderFragment newInstance(int position) {
        StoryTabHolderFragment f = new StoryTabHolderFragment();
        Bundle b = new Bundle();
        b.putInt(POSITION_KEY, position);
        f.setArguments(b);
        return f;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        if(headerView != null){
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            if(lp != null){
                lp.height = height;
                headerView.setLayoutParams(lp);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_refresh_listview;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refresh_view);
        refreshLayout.setBackgroundColor(Color.WHITE);
        listView = (ListView) contentView.findViewById(R.id.stream_plv);
        // A plain View used as the list header; setHeaderHeight sizes it, and as row 0 it shifts
        // every story's list position up by one.
        headerView = new View(getActivity());
        listView.addHeaderView(headerView);
        backToTopView = (ImageView) contentView.findViewById(R.id.stream_backtotop_iv);
        loadingView = contentView.findViewById(R.id.loading);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        position = getArguments().getInt(POSITION_KEY);
        final View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_my_story,null);
        RelativeLayout emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.empty_root_rl);
        RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams)emptyLayout.getLayoutParams();
        layoutParams.height = screenHeight - AppUtils.getStatusBarHeight(getActivity()) - AppUtils.getNavigationBarHeight(getActivity()) - AppUtils.dip2px(getActivity(), 50.0F) ;
        emptyLayout.setLayoutParams(layoutParams);

        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.empty_text_view, null);
        v.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.white, null) : getResources().getColor(R.color.white));
        TextView tv = (TextView) v.findViewById(R.id.empty_text_tv);
        tv.setText(getResources().getString(R.string.empty_text));

        adapter = new StoryListAdapter(app,this,null,null);
        // Later changes to sourceType do not reach the adapter.
        adapter.sourceType = sourceType;
        animationAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter, 0L, 300L);
        // The animation adapter gets the list it animates.
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, (int) (Math.random() * 2000));
    }

    @Override
    protected void initListeners() {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // Runs on every layout pass until headerHeight is positive, then removes itself and
        // applies that height once; from API 16 the newer removal method is used.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (headerHeight > 0) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    setHeaderHeight(headerHeight);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayoutRef) {
                // Both gestures reuse the query last stored by reloadDelayed.
                loadStories(storyType,userId,category,LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayoutRef) {
                loadStories(storyType,userId,category,LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(AppUtils.isFastClick()){
            return;
        }
        view.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the header: row n opens item n - 1, so row 4 opens item 3, and a tap on the
        // header itself opens item 0.
        openStory(position >= 1 ? position - 1 : 0);	//0号位为headerView
    }

    /**
     * Taps are dropped whenever AppUtils.isFastClick() returns true; otherwise the detail page
     * opens and a "home_9" event carries the story's name.
     */
    public void openStory(int adapterPosition){
        if(AppUtils.isFastClick()){
            return;
        }

        openStoryDetail(adapterPosition);
        StoryBean project = adapter.getItem(adapterPosition);

        if (project != null) {
            //项目点击事件
            HashMap<String, String> sumitData = new HashMap<>();
            // The concatenation turns a null name into the text "null" instead of failing.
            sumitData.put("home_9", project.getName() + "");
            AnalyticsHelper.onEvent(getActivity(), "home_9", sumitData);
        }
    }

    private void openStoryDetail(int position) {
        StoryBean project = adapter.getItem(position);
        if (project != null) {
            // Passes both the story id and the whole bean, plus the category last stored by
            // reloadDelayed.
            Navigator.openStoryMoreWithBean(project.getId(),null, category, project);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void setHeaderOffset(int scrollY) {
        // When the header is already scrolled off and the requested offset is 0, the list keeps
        // its own position; otherwise row 1, the first story, is placed scrollY pixels from the
        // top.
        if (scrollY == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }
        listView.setSelectionFromTop(1, scrollY);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollCallback != null) {
            // The tab position lets the receiver tell which tab scrolled.
            scrollCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    /**
     * The query is stored first so later gestures repeat it; new Handler() binds to the calling
     * thread's Looper, and timeout is in milliseconds.
     */
    public void reloadDelayed(final String storyType,final String userId,final String category,int timeout){
        this.storyType = storyType;
        this.userId = userId;
        this.category = category;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadStories(storyType,userId,category,LoadType.REFRESH);
            }
        }, timeout);
    }

    public void loadStories(final String storyType, final String userId, String category, final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        // "all" becomes null so the request carries no category filter; only this parameter
        // changes, and the stored field keeps "all".
        category = "all".equals(category) ? null : category;
        MainHttp.getProjectList2(page + 1, userId, category, null, null, null, storyType, new ResultCallback<ResultsResponse<StoryBean>>() {
            @Override
            public void onSuccess(ResultsResponse<StoryBean> data) {
                if ("200".equals(data.getCode())) {
                    // The next page number comes from the reply, so the server decides which page
                    // follows.
                    page = data.getPage();
                    List<StoryBean> list = data.getResult();

                    StoryListHolder stories = new StoryListHolder(list);

                    // Fewer than 10 stories in the reply marks it as the last page.
                    adapter.setData(stories,loadType,stories.size() < 10);
                    refreshLayout.resetNoMoreData();
                    refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Only "-1" is handled, by marking the adapter loaded and redrawing it; other
                // error codes produce no visible change.
                if ("-1".equals(errorCode)) {
                    if(adapter != null){
                        adapter.markLoaded();
                        adapter.notifyDataSetChanged();
                        Logger.error("" + errorMessage);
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
                // Compact mode is switched off 1200 ms after every request ends, whatever its
                // outcome.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setCompact(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
