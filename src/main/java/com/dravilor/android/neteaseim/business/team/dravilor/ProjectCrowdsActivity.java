/*
 * Lists the crowds of the project whose id arrives in the "projectId" extra, with pull-to-refresh
 * and paged load-more through GroupApi.findGroupList2. loadCrowds keeps pageIndex in step with the
 * pages received and feeds CrowdAdapter through a swing-in animation wrapper. Tapping a crowd
 * opens its team chat session, but users who are not logged in are first sent to the login screen.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.session.IMSessionRouter;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.GroupApi;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.dravilor.mobile.model.response.FindGroupListResp;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ProjectCrowdsActivity extends BFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleText;
    private ImageView backIcon;
    private ListView crowdList;
    private CrowdAdapter crowdAdapter;
    private RefreshLayout refreshLayout;
    private com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;

    private String projectId;
    /**
     * Next page to request: REFRESH sets it to 1 and each successful load adds one, so a failed
     * request repeats the same page.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_group_crowds;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refresh_view;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        crowdList = (ListView) findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText("");
        crowdAdapter = new CrowdAdapter(this,null,null);
        animationAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(crowdAdapter, 0, 300);
        animationAdapter.setAbsListView(crowdList);
        crowdList.setAdapter(animationAdapter);

        // The project id is read once here and passed unchanged to every loadCrowds call.
        projectId = getIntent().getStringExtra("projectId");
        loadCrowds(projectId, LoadType.REFRESH);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        crowdList.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Load-more is skipped while a refresh runs, because the refresh resets pageIndex
                // to 1 and a load-more running alongside it would ask for a page against a counter
                // that is being reset.
                if (!refreshlayout.isRefreshing()) {
                    loadCrowds(projectId, LoadType.BOTTOM_LOAD_MORE);
                }
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadCrowds(projectId, LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.normal_title_left_iv) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUtils.isFastDoubleClick()){
            return;
        }
       // Users who are not logged in are sent to login with request code 132, and the tapped crowd
       // is not opened on this tap.
       if (!UserSession.isLoggedIn()){
           Navigator.loginForResult(this, 132);
           return;
       }
        // 聚集地
        CrowdBean crowd = crowdAdapter.getItem(position);
        // The team session is opened with the crowd's getYxtid value, not its list position.
        IMSessionRouter.openTeamSession(this,crowd.getYxtid());
    }

    /**
     * Requests one page of crowds for projectId; REFRESH restarts at page 1 and replaces the rows,
     * BOTTOM_LOAD_MORE appends the next page.
     */
    public void loadCrowds(final String projectId, final LoadType type) {

        if(LoadType.REFRESH == type){
            pageIndex = 1;
        }
        // The page number is sent as a string; the other filter arguments are passed as null or an
        // empty string.
        addSubscription(GroupApi.findGroupList2(null,null,projectId,String.valueOf(pageIndex),"",new ResultCallback<FindGroupListResp>() {
            @Override
            public void onSuccess(FindGroupListResp findGroupListResp) {
                // Incremented on every success, including an empty page.
                pageIndex++;
                List<CrowdBean> datas = findGroupListResp.getResult();
                ListHolder holder = new ListHolder<>(datas);

                // Emptiness is judged by the holder's size; an empty first page shows the
                // empty-project state, while an empty later page keeps the rows and marks no more
                // data.
                if (holder.size() == 0) {
                    if(LoadType.REFRESH.equals(type)){
                        stateView.createEmptyState(R.drawable.empty_empty,
                                R.string.empty_project_crowd);
                    } else {
                        stateView.hide();
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    stateView.hide();
                    // The last argument is true when fewer than 10 crowds came back, for example 4
                    // gives true and 10 gives false.
                    crowdAdapter.setData(holder,type,holder.size() < 10);
                    // A non-empty page turns load-more back on after an earlier empty page.
                    refreshLayout.resetNoMoreData();
                }
            }

            @Override
            public void onError(String error, String message) {
                // Errors only show the server message; the state view and rows already loaded stay
                // as they were, for a refresh as well as a load-more.
                Toast.makeText(ProjectCrowdsActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Stops the refresh or load-more indicator that matches this request's type.
                if (LoadType.REFRESH.equals(type)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }));
    }
}
