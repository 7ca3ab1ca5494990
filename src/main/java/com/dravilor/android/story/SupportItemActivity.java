/*
 * Shows the support items of a project in a pull-to-refresh list reached through an ARouter route.
 * Each resume, refresh or retry requests the list through MainHttp. A response with code "200" and
 * a non-empty list goes to the adapter, with a title row added in front when any item has support
 * type 1. The first load with a supportId scrolls to that item. A DelayedRunner, counted down in
 * the request's onFinish, ends the refresh indicator. Taps on the notice icon or text open the
 * risk tip sheet, and startLocalPay opens the payment screen for a chosen item.
 */
package com.dravilor.android.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.story.support.SupportItemAdapter;
import com.dravilor.android.widget.BottomSheetDialog;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

@Route(path = "/dravilor/SupportItemActivity")
public class SupportItemActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set by ARouter injection, then read again from the same intent extra in initData.
     */
    @Autowired
    public String projectId;
    /**
     * Matched against item ids after a load to choose the scroll position, then cleared.
     */
    @Autowired
    public String supportId;

    private ImageView leftIcon;
    private SupportItemAdapter adapter;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SupportItemResponse response;
    private ImageView noticeIcon;
    private TextView noticeText;
    /**
     * Runs nothing. refresh is given it where a callback is required, so only the refresh
     * indicator is finished.
     */
    private Runnable emptyTask = new Runnable() {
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
        // 每次界面显示的时候刷新界面
        if (isFirstFocus) {
            refresh(emptyTask);
        } else {
            refresh(emptyTask);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRetry() {
        // The loading state is shown again before the reload, and the next success hides it.
        showEmptyLoading();
        refresh(emptyTask);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supporting;
    }

    @Override
    protected void initViews() {
        leftIcon = (ImageView) findViewById(R.id.nomal_title_left_iv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.stream_plv);
        noticeIcon = (ImageView) findViewById(R.id.support_item_notice_iv);
        noticeText = (TextView) findViewById(R.id.support_item_notice_tv);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        projectId = getIntent().getStringExtra("project_id");
        supportId = getIntent().getStringExtra("supportId");
        adapter = new SupportItemAdapter();
        // Registration here is paired with unregisterEventBus in onDestroy.
        adapter.registerEventBus();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        // The loading state stays until the first response reaches hideStateView or
        // showLoadFailed.
        showEmptyLoading();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void initListeners() {
        leftIcon.setOnClickListener(this);
        noticeIcon.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        // Only pull-to-refresh is offered; loading more pages is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refresh(emptyTask);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (AppUtils.isFastClick()) {
            // Fast repeated taps on any of the three views are ignored, the back icon included.
            return;
        }
        switch (v.getId()) {
            case R.id.nomal_title_left_iv:
                MobclickAgent.onEvent(this, "SupportItem_backBtn_v2");
                finish();
                break;
            case R.id.support_item_notice_iv:
            case R.id.support_item_notice_tv:
                // The sheet opens only after a response has loaded and its risk tip is not blank;
                // the analytics event is sent either way.
                if (response != null && !ValidationUtil.isBlank(response.getRiskTip())) {
                    showRiskTip();
                }
                MobclickAgent.onEvent(this, "project_5_1");
                break;
        }
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refresh_view;
    }

    public View getRefreshView() {
        return refreshLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to UMShareAPI after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void refresh(final Runnable callback) {
        // One countdown is expected. onFinish of the load below counts it down, and the runnable
        // posted here is tied to that.
        DelayedRunner delayedRunner = DelayedRunner.withCountAndDelay(1, 50L);
        loadSupportItems(projectId, LoadType.REFRESH, delayedRunner);

        // The runnable ends the pull-to-refresh indicator, then runs the callback if one was
        // given.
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

    public void loadSupportItems(String projectId, final LoadType loadType, final DelayedRunner delayedRunner) {
        addSubscription(MainHttp.getSupportItemList2(projectId, new ResultCallback<SupportItemResponse>() {
            @Override
            public void onSuccess(SupportItemResponse s) {
                // Any other code leaves the list as it was, but the state view is still hidden.
                if ("200".equals(s.getCode())) {
                    SupportItemActivity.this.response = s;
                    List<SupportItemBean> list = SupportItemActivity.this.response.getResult();
                    // A null or empty result also leaves the adapter unchanged.
                    if (list != null && list.size() > 0) {
                        boolean hasPartnerType = false;
                        for (SupportItemBean item : list) {
                            // One item of support type 1 is enough: types [2, 1, 2] become [title,
                            // 2, 1, 2].
                            if (item.getSupportType() == 1) {
                                hasPartnerType = true;
                                break;
                            }
                        }
                        if (hasPartnerType) {
                            SupportItemBean supportItem = new SupportItemBean();
                            supportItem.setSupportType(SupportItemAdapter.VIEW_TYPE_TITLE);
                            list.add(0, supportItem);
                        }
                        adapter.setResponse(SupportItemActivity.this.response);
                        adapter.updateItems(list, loadType, true);
                        // The search runs on the list after the title row was added, so positions
                        // count that row: an item at index 2 of the server list is found at 3.
                        // With no match, the list scrolls to 0. Clearing supportId keeps later
                        // refreshes, including each resume, from scrolling again.
                        if (!TextUtils.isEmpty(supportId)) {
                            int position = 0;
                            for (int i = 0; i < list.size(); i++) {
                                SupportItemBean bean = list.get(i);
                                if (supportId.equals(bean.getId())) {
                                    position = i;
                                    break;
                                }
                            }
                            recyclerView.scrollToPosition(position);
                            supportId = null;
                        }
                    }
                }
                hideStateView();
            }

            @Override
            public void onError(String errorCode, String message) {
                // Shows only the message; a null message appears as "null".
                Toast.makeText(SupportItemActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                // Shows the failed state after the error message.
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                // delayedRunner may be null for callers that do not wait; refresh always passes
                // one.
                if (delayedRunner != null) {
                    delayedRunner.countDown();
                }
            }
        }));
    }

    /**
     * Reads response without a null check, so it is called only after a response has loaded, as
     * onClick ensures. The content is left-aligned, and every link kind Linkify knows is made
     * clickable. The button dismisses the sheet with state loss allowed.
     */
    public void showRiskTip() {
        new BottomSheetDialog.Builder(this)
                .setButtonText("我知道了")
                .setTitle("投资风险提示书")
                .setContent(response.getRiskTip())
                .setCallback(new BottomSheetDialog.Callback2() {
                    @Override
                    public void onClick(BottomSheetDialog dialog, boolean checked) {
                        super.onClick(dialog, checked);
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onContentBound(TextView text) {
                        super.onContentBound(text);
                        text.setGravity(Gravity.LEFT);
                        text.setAutoLinkMask(Linkify.ALL);
                        Linkify.addLinks(text, Linkify.ALL);
                    }
                })
                .show();
    }

    public static void startLocalPay(int requestCode, Activity activity, String projectId, String supportItemId, String cost, String parentId) {
        Intent intent = new Intent(activity, LocalPayActivity.class);
        // Each extra is added only when non-empty, so the payment screen sees a missing key rather
        // than an empty string. Its result comes back to the caller's onActivityResult with
        // requestCode.
        if (!TextUtils.isEmpty(projectId)) {
            intent.putExtra("projectId", projectId);
        }
        if (!TextUtils.isEmpty(supportItemId)) {
            intent.putExtra("supportItemId", supportItemId);
        }
        if (!TextUtils.isEmpty(cost)) {
            intent.putExtra("cost", cost);
        }
        if (!TextUtils.isEmpty(parentId)) {
            intent.putExtra("parentId", parentId);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
