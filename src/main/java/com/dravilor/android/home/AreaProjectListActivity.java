/*
 * Shows the projects of one area as a paged list with pinned headers, split into an ongoing group
 * and an ended group. initData reads the area code and name from the launching intent, then starts
 * the first page load and a server-time request together. Pull-to-refresh, load-more and a new
 * area chosen in AreaChooseActivity each send that same pair of requests again. loadStories
 * regroups each page by state and either replaces or appends it in ProjectAreaAdapter, while
 * fetchServerTime stores the server time in a field it shares with the adapter. The pinned-header
 * callbacks label the sticky header with the description of the group under it.
 */
package com.dravilor.android.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.find.ProjectAreaAdapter;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.PinnedHeaderExpandableListView;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ProjectAreaListBean;
import com.dravilor.mobile.model.bean.ProjectStateBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 区域项目展示页
 */
public class AreaProjectListActivity extends BaseFragmentActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.HeaderUpdateListener {
    /**
     * Page size sent to the server as a string; it is static, so every instance of this screen
     * shares it.
     */
    private static String pageSize = "4";
    /**
     * Last page number the server reported; loadStories asks for pageIndex + 1, and a refresh
     * resets it to 0 so the next request is for page 1.
     */
    private int pageIndex = 0;
    private RefreshLayout refreshLayout;
    private PinnedHeaderExpandableListView listView;
    private Button leftButton;
    private Button rightButton;
    private ImageView backToTopView;

    com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;
    private View loadingView;
    private ProjectAreaAdapter projectAdapter;
    private View headerView;
    /**
     * Null until the first successful server-time response; both request callbacks copy it into
     * the adapter.
     */
    private String serverTime = null;
    private TextView areaTitleView;
    /**
     * Area code sent with each list request; replaced only when a different area comes back from
     * the chooser.
     */
    private String areaCode;
    private RelativeLayout titleRightLayout;
    private String areaName;
    private RelativeLayout emptyLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        listView = (PinnedHeaderExpandableListView) findViewById(R.id.stream_plv);
        leftButton = (Button) findViewById(R.id.nomal_title_left_btn);
        rightButton = (Button) findViewById(R.id.nomal_title_right_btn);
        backToTopView = (ImageView) findViewById(R.id.stream_backtotop_iv);
        loadingView = findViewById(R.id.loading);
        areaTitleView = (TextView) findViewById(R.id.area_title_tv);
        titleRightLayout = (RelativeLayout) findViewById(R.id.area_project_title_right_layout);

        emptyLayout = (RelativeLayout) findViewById(R.id.area_project_empty_layout);
        //设置空白layout的高度，使其占满全屏
        LinearLayout emptyRootLayout = (LinearLayout) findViewById(R.id.empty_root_ll);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) emptyRootLayout.getLayoutParams();
        // Height is the screen height minus the status bar, the navigation bar and a further 50
        // dp. For example, a 1920 px screen with a 60 px status bar, no navigation bar and 50 dp =
        // 150 px gives 1710 px.
        rl.height = screenHeight - AppUtils.getStatusBarHeight(this) - AppUtils.getNavigationBarHeight(this) - AppUtils.dp2px(this, 50.0F);
        emptyRootLayout.setLayoutParams(rl);
        TextView emptyTipsTextView = (TextView) findViewById(R.id.story_empty_tips_tv);
        emptyTipsTextView.setText(getResources().getString(R.string.empty_tips_text));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_project;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Concatenating with "" turns a missing extra into the text "null", so areaCode and
        // areaName are never null after this line.
        areaCode = "" + getIntent().getStringExtra("area");
        areaName = "" + getIntent().getStringExtra("areaName");
        areaTitleView.setText("" + areaName);

        // The getColor overload that takes a theme exists only from API 23 (M); older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rightButton.setBackgroundColor(getResources().getColor(R.color.transparent, null));
        } else {
            rightButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        //空布局文字
        View emptyTextView = LayoutInflater.from(this).inflate(R.layout.empty_text_view, null);
        TextView emptyTextTextView = (TextView) emptyTextView.findViewById(R.id.empty_text_tv);
        emptyTextTextView.setText(getResources().getString(R.string.empty_text));

        //设置项目列表列表
        listView.setGroupIndicator(null);
        // The adapter starts with no data; setAreas or addAreas fills it once a page arrives.
        projectAdapter = new ProjectAreaAdapter(this, null);
        listView.setAdapter(projectAdapter);
        // This activity supplies the sticky header view and its text through getPinnedHeader and
        // configurePinnedHeader.
        listView.setOnHeaderUpdateListener(this);
        // The first page and the server time load in parallel. Whichever finishes last, the adapter
        // ends up with the server time, because fetchServerTime pushes it again.
        loadStories((null == areaCode) ? null : areaCode, pageSize, LoadType.REFRESH);
        fetchServerTime(LoadType.REFRESH, null);
    }

    @Override
    protected void initListeners() {
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        leftButton.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);

        // Both pull-to-refresh and load-more fetch the server time again, so the rows are redrawn
        // against a fresh time.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {

            // 加载更多
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadStories((null == areaCode) ? null : areaCode, pageSize, LoadType.BOTTOM_LOAD_MORE);
                fetchServerTime(LoadType.REFRESH, null);
            }

            // 下拉刷新
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadStories((null == areaCode) ? null : areaCode, pageSize, LoadType.REFRESH);
                fetchServerTime(LoadType.REFRESH, null);
            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Taps that AppUtils.isFastClick flags are ignored, so a double tap cannot close the
        // screen or open the chooser twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // 返回
            case R.id.nomal_title_left_btn:
                finish();
                break;
            case R.id.area_project_title_right_layout:
                //跳转到选择地区界面
                Intent intent = new Intent(this, AreaChooseActivity.class);
                // The current code and name go to the chooser. Its answer comes back in
                // onActivityResult, which checks only the result code, not request code 9999.
                intent.putExtra("chosenArea", areaCode);
                intent.putExtra("chosenAreaName", areaName);
                startActivityForResult(intent, 9999);
                break;
        }
    }

    /**
     * Requests one page of projects for areaCode and, on a "200" response, regroups it by state
     * for the adapter. A REFRESH starts from page 1 and replaces the adapter data; any other
     * LoadType asks for the page after the last one received and appends it. The parameters shadow
     * the fields of the same name.
     */
    public void loadStories(String areaCode, String pageSize, final LoadType requestType) {
        if (LoadType.REFRESH == requestType) {
            pageIndex = 0;
        }
        addRequest(MainHttp.getProjectList2(pageIndex + 1, null, null, areaCode, null, null, pageSize, new ResultCallback<ResultsResponse<StoryBean>>() {
            @Override
            public void onSuccess(ResultsResponse<StoryBean> response) {
                // The server time may still be null here; fetchServerTime's callback sets it later.
                projectAdapter.serverTime = serverTime;
                if ("200".equals(response.getCode())) {
                    // The next non-refresh request asks for this page number plus one.
                    pageIndex = response.getPage();
                    // 重置所有adapter数据
                    List<StoryBean> storyBeanList = response.getResult();
                    List<ProjectAreaListBean> projectAreaListBeans = new ArrayList<ProjectAreaListBean>();
                    //进行中与已结束项目集合
                    List<ProjectStateBean> groupList = new ArrayList();

                    // The first pass rewrites any progress other than "1", including null, to "2",
                    // so each story matches exactly one group in the second pass. For example,
                    // progress values "1", "3" and null put one story under ongoing and two under
                    // ended.
                    boolean hasHappeningStories = false;
                    boolean hasHappenedStories = false;
                    for (StoryBean storyBean :
                            storyBeanList) {
                        if (TextUtils.equals(storyBean.getProgress(), "1")) {
                            hasHappeningStories = true;
                        } else {
                            storyBean.setProgress("2");
                            hasHappenedStories = true;
                        }
                    }
                    // A group is created only when it has stories, and ongoing always comes before
                    // ended.
                    if (hasHappeningStories) {
                        groupList.add(new ProjectStateBean("1", "进行中"));
                    }
                    if (hasHappenedStories) {
                        groupList.add(new ProjectStateBean("2", "已结束"));
                    }
                    //遍历列表，如果该项目在这个列表里面，分到该列表下
                    for (int i = 0; i < groupList.size(); i++) {
                        ProjectStateBean group = groupList.get(i);
                        List<StoryBean> children = new ArrayList<StoryBean>();
                        for (int j = 0; j < storyBeanList.size(); j++) {
                            if (storyBeanList.get(j).getProgress().equals(group.getProgress())) {
                                children.add(storyBeanList.get(j));
                            }
                        }
                        ProjectAreaListBean areasAndProjectsBean = new ProjectAreaListBean(group, children);
                        projectAreaListBeans.add(areasAndProjectsBean);
                    }
                    // A refresh with no groups shows the empty layout and returns before groups
                    // are expanded. A load-more with nothing new appends an empty list.
                    if (LoadType.REFRESH == requestType) {
                        if (projectAreaListBeans == null || projectAreaListBeans.size() == 0) {
                            showEmptyState(true);
                            return;
                        } else {
                            showEmptyState(false);
                            projectAdapter.setAreas(projectAreaListBeans);
                        }
                    } else {
                        showEmptyState(false);
                        projectAdapter.addAreas(projectAreaListBeans);
                    }
                    // Every group is expanded after each update; onGroupClick returning true keeps
                    // the groups from being collapsed.
                    for (int i = 0; i < projectAdapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }
                }
            }

            // Errors leave the list as it was.
            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onFinish() {
                // Hides the first-load spinner and stops whichever indicator matches the request
                // type.
                loadingView.setVisibility(View.GONE);
                if (LoadType.REFRESH.equals(requestType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }));
    }

    /**
     * Returns true when any group has the given progress code; a null or empty list gives false.
     */
    private boolean hasProgressState(List<ProjectStateBean> groupList, String progress) {
        if (groupList == null || groupList.size() == 0) {
            return false;
        }
        for (ProjectStateBean bean :
                groupList) {
            if (bean.getProgress().equals(progress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On a "200" response, stores the server time and hands it to the adapter. The requestType and
     * delayedRunner arguments play no part in the request.
     */
    public void fetchServerTime(final LoadType requestType, final DelayedRunner delayedRunner) {
        // The server time is kept and handed to the adapter.
        addRequest(MainHttp.getServerTime2(new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                // A response other than "200" leaves the previous serverTime in place.
                if ("200".equals(response.getCode())) {
                    serverTime = response.getResult();
                    if (projectAdapter != null) {
                        projectAdapter.serverTime = serverTime;
                        // Redraws rows already shown with the new server time.
                        projectAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so ExpandableListView does not toggle the group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Unless the tap comes too fast, records an analytics event and opens the story detail
        // with the story's id and bean. A null bean from the adapter opens nothing.
        if (!AppUtils.isFastClick()) {
            MobclickAgent.onEvent(AreaProjectListActivity.this, "AreaProject_listBtn_v2");
            StoryBean storyBean = projectAdapter.getChildStory(groupPosition, childPosition);
            if (storyBean != null) {
                Navigator.openStoryMoreWithBean(storyBean.getId(), null, null, storyBean);
            }

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts any result carrying AreaChooseActivity.resultCode. The title and name always
        // update, but the list reloads only when the code changed.
        if (resultCode == AreaChooseActivity.resultCode && data != null) {
            String chosenAreaCode = data.getStringExtra("chosenArea");
            String chosenAreaName = data.getStringExtra("chosenAreaName");
            areaTitleView.setText(chosenAreaName);
            areaName = chosenAreaName;
            // Choosing a new area reloads from page 1; picking the same area again keeps the pages
            // already loaded.
            if (!chosenAreaCode.equals(areaCode)) {
                areaCode = chosenAreaCode;
                loadStories((null == areaCode) ? null : areaCode, pageSize, LoadType.REFRESH);
                fetchServerTime(LoadType.REFRESH, null);
            }
        }
    }

    /**
     * Switches between the empty layout and the list. INVISIBLE hides the refresh layout but keeps
     * its space in the layout.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getPinnedHeader() {
        // Inflated once and reused for every group; configurePinnedHeader only changes its title.
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.list_item_project_state_header, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return headerView;
    }

    @Override
    public void configurePinnedHeader(View headerView, int groupPosition) {
        // Skipped while the adapter has no groups, for example before the first page arrives.
        if (projectAdapter != null && projectAdapter.getGroupCount() > 0) {
            ProjectStateBean groupBean = projectAdapter.getGroupState(groupPosition);
            ((TextView) headerView.findViewById(R.id.project_state_header_title_tv)).setText(groupBean.getDescription());
        }
    }
}
