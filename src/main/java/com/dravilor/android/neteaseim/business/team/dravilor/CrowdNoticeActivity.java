/*
 * Shows a crowd's notice list with pull-to-refresh and paged load-more, and lets the crowd's owner
 * or admin publish new notices. initData reads the CrowdBean passed as the "crowd" extra, puts
 * CrowdNoticeAdapter behind a swing-in animation adapter and starts the first REFRESH load. Each
 * successful publish, stick/unstick or delete, and each retry, calls loadNotices with REFRESH,
 * which resets pageIndex to 1 and replaces the list. The adapter reports stick and delete taps
 * back through the NoticeListener callbacks, and tapping a row opens that notice as a web page.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.dravilor.mobile.model.bean.CrowdNoticeBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 聚集地公告列表
 */

public class CrowdNoticeActivity extends BFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CrowdNoticeAdapter.NoticeListener {

    private ImageView leftTitleIcon;
    private TextView titleText;
    private Button addButton;

    private RefreshLayout refreshLayout;
    private ListView noticeList;
    private CrowdNoticeAdapter noticeAdapter;
    /**
     * Wraps noticeAdapter so rows animate in; the ListView is given this wrapper, while loaded
     * data always goes to noticeAdapter through setData.
     */
    private com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;

    /**
     * Crowd from the "crowd" intent extra, set in initData; its id keys every request, and its
     * owner and admin ids decide manager rights, so all callbacks rely on it being set.
     */
    private CrowdBean crowd;
    /**
     * Next page to request. REFRESH sets it to 1 and each successful load adds one, so after a
     * refresh returns, a load-more asks for page 2; a failed load leaves it unchanged and the same
     * page is asked for again.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_crowd_notice;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.crowd_notice_lv;
    }

    @Override
    protected void initViews() {
        leftTitleIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        addButton = (Button) findViewById(R.id.crowd_notice_add_btn);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        noticeList = (ListView) findViewById(R.id.crowd_notice_lv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText("");
        crowd = (CrowdBean) getIntent().getSerializableExtra("crowd");
        // The add button is shown only when the current user is the crowd's owner (getUserId) or
        // its admin (getAdmin).
        addButton.setVisibility(isCrowdManager(crowd.getUserId(), crowd.getAdmin()) ? View.VISIBLE : View.GONE);

        // The adapter starts with the current user id and no rows; rows arrive later through
        // setData in loadNotices.
        noticeAdapter = new CrowdNoticeAdapter(this, UserSession.getUid(), null, null);
        noticeAdapter.setNoticeListener(this);

        animationAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(noticeAdapter, 0, 300);
        animationAdapter.setAbsListView(noticeList);
        noticeList.setAdapter(animationAdapter);

        // The first page is requested right away, and the loading state stays up until the
        // callback hides it or replaces it with an empty or failed state.
        loadNotices(crowd.getId(), LoadType.REFRESH);
        stateView.showLoading();
    }

    @Override
    protected void initListeners() {
        leftTitleIcon.setOnClickListener(this);
        addButton.setOnClickListener(this);
        noticeList.setOnItemClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadNotices(crowd.getId(), LoadType.REFRESH);
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadNotices(crowd.getId(), LoadType.BOTTOM_LOAD_MORE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A second tap inside AppUtils' fast-click window is ignored, so the back action or the
        // editor does not run twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.normal_title_left_iv) {
            MobclickAgent.onEvent(this, "crowdNotice_backBtn_v2");
            finish();
        } else if (v.getId() == R.id.crowd_notice_add_btn) {
            // Opens the editor for a new notice with request code 147; the entered text comes back
            // in onActivityResult under the "content" extra.
            Navigator.openEditForResult(null, 500, getString(R.string.group_notice_add), getString(R.string.group_notice_add_hint), null, null, this, 147);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        CrowdNoticeBean bean = noticeAdapter.getItem(position);
        // 打开web页面
        Navigator.openShareUrl(Config.getH5UrlValueOrDefault("crowd_notice", AppConstants.noticeUrl) + "" + bean.getId(), "", false, null);
        MobclickAgent.onEvent(this, "crowdNotice_notice_v2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 147 is the request code used for the add-notice editor in onClick.
                case 147:
                    String content = data.getStringExtra("content");
                    // Empty text is not published.
                    if (!TextUtils.isEmpty(content) && crowd != null) {
                        String userId = UserSession.getUid();
                        // "1" is sent when the current user is the crowd owner and "2" otherwise,
                        // for example for an admin; it goes as the first argument of
                        // addCrowdNotice2.
                        String manager = userId.equals(crowd.getUserId()) ? "1" : "2";
                        publishNotice(userId, content, crowd.getId(), manager);
                    }
                    break;
            }
        }
    }

    private void publishNotice(String userId, String content, String crowdId, String manager) {
        addSubscription(MainHttp.addCrowdNotice2(manager,userId, crowdId, content, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                Toast.makeText(CrowdNoticeActivity.this, "成功发布群公告", Toast.LENGTH_SHORT).show();
                // Reloading from page 1 makes the new notice appear in the list.
                loadNotices(crowd.getId(), LoadType.REFRESH);
            }

            @Override
            public void onError(String errorCode, String error) {
                Toast.makeText(CrowdNoticeActivity.this, "发布群公告失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Fetches one page of notices for crowdId. REFRESH starts again at page 1 and replaces the
     * rows, while BOTTOM_LOAD_MORE asks for the page after the last successful one; the request is
     * registered through addSubscription.
     */
    private void loadNotices(final String crowdId, final LoadType type) {
        if (LoadType.REFRESH == type) {
            pageIndex = 1;
        }
        addSubscription(MainHttp.getCrowdNoticeList(pageIndex,crowdId, new ResultCallback<ResultsResponse<CrowdNoticeBean>>() {
            @Override
            public void onSuccess(ResultsResponse<CrowdNoticeBean> response) {
                // Incremented on every success, including an empty page.
                pageIndex++;
                List<CrowdNoticeBean> datas = response.getResult();
                ListHolder holder = new ListHolder<>(datas);
                if (datas != null && datas.size() != 0) {
                    stateView.hide();
                    // The last argument is true when the page held fewer than 10 items, for
                    // example 7 items gives true and 10 gives false.
                    noticeAdapter.setData(holder, type,holder.size() < 10);
                    // A non-empty page turns load-more back on in case an earlier empty page had
                    // marked no more data.
                    refreshLayout.resetNoMoreData();
                } else {
                    // An empty first page shows the empty board, with one message for the owner or
                    // admin and another for ordinary members; an empty later page keeps the
                    // current rows and marks that there is no more data.
                    if (LoadType.REFRESH.equals(type)) {
                        if (isCrowdManager(crowd.getUserId(), crowd.getAdmin())) {
                            stateView.createState(R.drawable.empty_call_board, R.string.empty_crowd_notice_manager);
                        } else {
                            stateView.createState(R.drawable.empty_call_board, R.string.empty_crowd_notice_normal);
                        }
                    } else {
                        stateView.hide();
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Only a failed refresh shows the failed state; a failed load-more keeps the rows
                // already shown and just shows the server message.
                if (type == LoadType.REFRESH) stateView.showLoadFailed();
                Toast.makeText(CrowdNoticeActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator, refresh or load-more, matches the type this request
                // started with.
                if (LoadType.REFRESH.equals(type)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }));
    }

    @Override
    public void onStickClick(CrowdNoticeBean crowdNoticeBean, final String type) {
        addSubscription(MainHttp.sortCrowdNotice2(type, crowdNoticeBean.getId(), crowdNoticeBean.getCrowdId(), new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                // Both outcomes reload from page 1 so the new order is shown; only the toast text
                // differs.
                if (type.equals("1")) {
                    loadNotices(crowd.getId(), LoadType.REFRESH);
                    Toast.makeText(CrowdNoticeActivity.this, CrowdNoticeActivity.this.getString(R.string.success_top), Toast.LENGTH_SHORT).show();
                } else {

                    loadNotices(crowd.getId(), LoadType.REFRESH);
                    Toast.makeText(CrowdNoticeActivity.this, CrowdNoticeActivity.this.getString(R.string.cancel_success_top), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (type.equals("1")) {
                    Toast.makeText(CrowdNoticeActivity.this, CrowdNoticeActivity.this.getString(R.string.failed_top), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CrowdNoticeActivity.this, CrowdNoticeActivity.this.getString(R.string.cancel_failed_top), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void onDeleteClick(String noticeId) {
        addSubscription(MainHttp.deleteCrowdNotice2(noticeId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                Toast.makeText(CrowdNoticeActivity.this, CrowdNoticeActivity.this.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                loadNotices(crowd.getId(), LoadType.REFRESH);
            }

            @Override
            public void onError(String errorCode, String error) {
                Toast.makeText(CrowdNoticeActivity.this, CrowdNoticeActivity.this.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void onRetry() {
        // Reloads from page 1 and shows the loading state again, the same way initData starts the
        // first load.
        loadNotices(crowd.getId(), LoadType.REFRESH);
        stateView.showLoading();
    }

    /**
     * True when the current uid equals either the owner id or the admin id passed in.
     */
    private boolean isCrowdManager(String master, String assistant) {
        return UserSession.getUid().equals(master) || UserSession.getUid().equals(assistant);
    }
}
