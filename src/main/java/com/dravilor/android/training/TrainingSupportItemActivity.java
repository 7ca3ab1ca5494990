/*
 * Shows the support levels for a project in a vertical RecyclerView backed by SupportItemAdapter.
 * The list is reloaded on every resume and on pull-to-refresh, while load-more is disabled.
 * refreshData starts the request together with a DelayedRunner; the request's onFinish counts the
 * runner down, and the runner's posted step ends the refresh animation and runs the given
 * callback. When a successful response contains an item of supportType 1, a TYPE_SPECIAL
 * placeholder is put first. A RESULT_OK for request 180 is passed back to this screen's caller.
 */
package com.dravilor.android.training;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.training.support.SupportItemAdapter;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 支持等级列表
 *
 */
public class TrainingSupportItemActivity extends BFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backIcon;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SupportItemAdapter adapter;
    private SupportItemResponse supportItemResponse;

    /**
     * Read from the "project_id" extra in initData.
     */
    String projectId;

    @Override
    protected int getLayoutId() {
        return R.layout.training_activity_supporting;
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.nomal_title_left_iv);
        refreshLayout = (RefreshLayout)findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView)findViewById(R.id.stream_plv);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        projectId = getIntent().getStringExtra("project_id");
        adapter = new SupportItemAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * An empty task, used as the completion step in refreshData.
     */
    private Runnable noopTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    public void finish() {
        super.finish();




    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the screen resumes.
        refreshData(isFirstFocus ? noopTask : noopTask);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);

        // Only pull-to-refresh is enabled, and it reloads with the same no-op completion step.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshData(noopTask);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.nomal_title_left_iv) {
            // An analytics event is logged before the back action closes the screen.
            MobclickAgent.onEvent(this, "SupportItem_backBtn_v2");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 180:
                // Request 180 with RESULT_OK sets RESULT_OK for this screen's caller and finishes.
                if (resultCode == RESULT_OK) {

                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }

    }

    public void refreshData(final Runnable callback) {
        // Created with a count of 1 and 50L. loadSupportItems counts it down once from onFinish,
        // on success or error.
        DelayedRunner delayedRunner = DelayedRunner.withCountAndDelay(1, 50L);
        loadSupportItems(projectId, LoadType.REFRESH, delayedRunner);
        // The posted step ends the refresh animation, then runs callback when it is not null.
        delayedRunner.postWhenReady(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
                if (callback != null) {
                    callback.run();
                }
            }
        });

    }

    public void loadSupportItems(final String projectId, final LoadType type, final DelayedRunner delayedRunner) {

        ResultCallback<SupportItemResponse> resultCallback = new ResultCallback<SupportItemResponse>() {

            @Override
            public void onSuccess(SupportItemResponse response) {
                // Only code "200" updates anything. The response is stored even when its list is
                // empty, and a null or empty list returns without touching the adapter, so the
                // previous rows stay.
                if ("200".equals(response.getCode())) {
                    supportItemResponse = response;
                    List<SupportItemBean> supportItems = supportItemResponse.getResult();
                    if (supportItems == null || supportItems.size() <= 0) {
                        return;
                    }
                    boolean hasPartnerType = false;
                    // The scan stops at the first item whose supportType is 1.
                    for (SupportItemBean supportItem : supportItems) {

                        if (supportItem.getSupportType() == 1) {
                            hasPartnerType = true;
                            break;
                        } else {
                            continue;
                        }
                    }
                    // Example: types [2, 1] become [TYPE_SPECIAL, 2, 1]. With no type-1 item, the
                    // list is shown unchanged.
                    if (hasPartnerType) {
                        SupportItemBean noopItemBean = new SupportItemBean();
                        noopItemBean.setSupportType(SupportItemAdapter.TYPE_SPECIAL);
                        supportItems.add(0, noopItemBean);
                    }

                    // The adapter gets the whole response before the item list, which is passed
                    // with the load type and true.
                    adapter.setResponse(supportItemResponse);
                    adapter.updateItems(supportItems, type, true);

                }
            }

            @Override
            public void onError(String code, String desc) {
                Toast.makeText(TrainingSupportItemActivity.this, desc + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Counting down is what lets refreshData's posted step run, so the refresh ends
                // after both success and error.
                if (delayedRunner != null) {
                    delayedRunner.countDown();
                }
            }
        };

        addSubscription(MainHttp.getTrainingProjectReturn2(resultCallback));
    }

    public void openUrl(String url) {
        // The URL is passed to Navigator.openTrainingPay with this activity.
        Navigator.openTrainingPay(this, url);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
