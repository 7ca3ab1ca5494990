/*
 * Shows a project's live status and its past live entries. Startup first requires login, then
 * loads the user's role and then the live info. showLiveInfo splits entries into ended history and
 * at most one current entry. It fills the status card, or opens the stream and finishes the
 * activity when the current entry is broadcasting, and builds the history list. Role strings "1",
 * "2" and "4" decide the management entry points, and only "1" may delete history. Returning from
 * the manager screen, or receiving result 173, reloads the info.
 */
package com.dravilor.android.roadshow.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.model.bean.LiveInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播详情界面
 */
public class LiveInfoShowFragment extends BFragment implements View.OnClickListener,
        LiveInfoHistoryAdapter.OnItemClickListener, LiveInfoContract.View2 {
    /**
     * Argument key for the project id; its value matches the extra name the hosting activity
     * reads.
     */
    public static final String PROJECT_ID_KEY = "projectId";
    private String projectId;
    private ImageView leftIcon;
    private ImageView finishIcon;
    private TextView titleView;
    private TextView rightText;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusTime;
    private TextView statusAddress;
    private TextView statusDesc;
    private TextView historyQuantity;
    private TextView historyDeleteHint;
    private Button settingButton;
    /**
     * The current, not-ended, unpaused entry found by the last showLiveInfo, or a stub built in
     * onClick when none exists. It is reset to null on every showLiveInfo.
     */
    private LiveInfoBean.Data selectedData;
    private RecyclerView historyRecycler;
    private LinearLayout historyLayout;
    /**
     * The ended entries, shared with the history adapter, which removes deleted entries from this
     * same list.
     */
    private List<LiveInfoBean.Data> historyData;
    private String roleJson;
    /**
     * Serialized role extension; it stays null until a role string parses, and then isLiveRole and
     * isOwnerRole return false.
     */
    private String roleType;
    /**
     * Starts from the response's isPause and is overwritten by the last status 0 or 1 entry: 1
     * when that entry's channnelStatus is 2, otherwise 0.
     */
    private int isPause;
    private LiveInfoPresenter presenter;
    public String showName;
    public String picUrl;

    /**
     * The fragment must be created here, because initData reads the project id from these
     * arguments and would fail without them.
     */
    public static Fragment newInstance(String id) {
        Fragment fragment = new LiveInfoShowFragment();
        Bundle args = new Bundle();
        args.putString(PROJECT_ID_KEY, id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_info_show;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.rl_content_container;
    }

    @Override
    protected void initViews() {
        leftIcon = (ImageView) rootView.findViewById(R.id.normal_title_left_iv);
        finishIcon = (ImageView) rootView.findViewById(R.id.toolbar_iv_finish);
        titleView = (TextView) rootView.findViewById(R.id.normal_title_center_tv);
        rightText = (TextView) rootView.findViewById(R.id.normal_title_right_tv);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_info_history);
        historyRecycler = (RecyclerView) rootView.findViewById(R.id.ll_live_info_history_list);
        statusIcon = (ImageView) rootView.findViewById(R.id.iv_show_status);
        statusTitle = (TextView) rootView.findViewById(R.id.tv_status_title);
        statusTime = (TextView) rootView.findViewById(R.id.tv_status_time);
        statusAddress = (TextView) rootView.findViewById(R.id.tv_status_address);
        statusDesc = (TextView) rootView.findViewById(R.id.tv_status_desc);
        historyQuantity = (TextView) rootView.findViewById(R.id.tv_live_info_quantity);
        historyDeleteHint = (TextView) rootView.findViewById(R.id.tv_history_delete_hint);
        settingButton = (Button) rootView.findViewById(R.id.btn_live_info_setting);
    }

    @Override
    protected void initListeners() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        finishIcon.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is assumed non-null; see newInstance.
        projectId = getArguments().getString(PROJECT_ID_KEY);
        titleView.setText(R.string.road_show_live_title);
        presenter = new LiveInfoPresenter(this);
        // Data loads only after login succeeds. A failed login shows a toast and closes the host
        // activity.
        Navigator.loginWithCallback(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    presenter.loadLiveRole(projectId);
                } else {
                    if (getActivity() != null) {
                        ToastUtil.showShortToastTextUncached(getActivity(), "请先完成登录");
                        getActivity().finish();
                    }
                }
                // This runs on success and failure alike, finishing every activity that
                // ActivityStack returns under "LoginActivity".
                List<Activity> activityList = ActivityStack
                        .getActivitiesByName("LoginActivity");
                if (activityList.size() > 0) {
                    for (Activity loginActivity : activityList) {
                        loginActivity.finish();
                    }
                }
            }
        });

    }

    @Override
    public void onRetry() {
      // A retry restarts from the role request, which then triggers the info request again.
      presenter.loadLiveRole(projectId);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached, since every branch needs the activity.
        if (getActivity() == null) return;
        int id = v.getId();
        if (id == R.id.normal_title_left_iv) {
            getActivity().onBackPressed();
        } else if (id == R.id.normal_title_right_tv || id == R.id.btn_live_info_setting) {
            // Without a current entry, a stub carries the project id, name and picture from the
            // last response. projectName and roleJson are refreshed on every click, in both cases.
            if (selectedData == null) {
                selectedData = new LiveInfoBean.Data();
                selectedData.projectId = projectId;
                selectedData.showName = showName;
                selectedData.picUrl = picUrl;
            }
            selectedData.projectName = showName;
            selectedData.roleJson = roleJson;
            Navigator.openLiveRoadShowManager(roleType, selectedData, isPause, picUrl, new IComponentCallback() {
                @Override
                public void onResult(CC cc, CCResult result) {
                    // A successful result from the manager reloads only the live info; the role is
                    // not fetched again.
                    if (result.isSuccess()) {
                        presenter.loadLiveInfo(projectId);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(LiveInfoBean.Data item) {
        // Only the first video's URL is played. A null or empty video list shows a "still storing
        // the video" toast instead.
        if (item != null && item.videoList != null && item.videoList.size() > 0) {
            String videoUrl = item.videoList.get(0).url;
            String showName = item.showName;
            String nick = item.nick;
            String header = item.header;
            Navigator.openVideoOnDemand(videoUrl, String.valueOf(item.roomId), showName, nick, header);
        } else {
            ToastUtil.showShortToastTextUncached(getActivity(), "正在努力存储视频，请稍后。。。");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 173 with RESULT_OK reloads the info; results reach this method through the
        // hosting activity.
        if (requestCode == 173 && resultCode == Activity.RESULT_OK) {
            presenter.loadLiveInfo(projectId);
        }
    }

    @Override
    public void onRoleLoaded(String role) {
        roleJson = role;
        // If parsing returns null, roleType keeps its previous value, and the info load still
        // runs.
        TeamMemberRoleExtension roleExt = TeamExtensionParser.parseExtension(roleJson);
        if (roleExt != null) {
            roleType = TeamExtensionParser.serializeExtension(roleExt);
        }
        presenter.loadLiveInfo(projectId);
    }

    @Override
    public void showError(String code, String msg) {
        if (getActivity() == null) {
            return;
        }
        // Code "1001" opens a dialog whose buttons both finish the activity, the right one after
        // opening the project's story page. Any other code shows the message as a toast.
        if ("1001".equalsIgnoreCase(code)) {
            new TwoButtonDialog.TwoButtonDialogBuilder(getActivity())
                    .setTitle("支持项目成为共建人才可获取观看项目直播资格")
                    .setLeftText("取消").setRightText("去支持")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            if (AppUtils.isFastClick()) {
                                return;
                            }
                            getActivity().finish();
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            if (AppUtils.isFastClick()) {
                                return;
                            }
                            Navigator.openStoryMore(projectId);
                            getActivity().finish();
                            builder.dismissExisting();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        } else {
            ToastUtil.showShortToastTextUncached(getActivity(), msg);
        }
    }

    @Override
    public void showLiveInfo(LiveInfoBean item) {
        // showName and picUrl come from the top-level response and feed the stub in onClick and
        // the stream's projectPic.
        isPause = item.isPause;
        showName = item.name;
        picUrl = item.mobilePic;
        selectedData = null;
        historyData = new ArrayList<>();
        // item.data must be non-null. Entries with showStatus 2 go to history. Entries with 0 or 1
        // update isPause and, unless channnelStatus is 2, become selectedData, so the last one
        // wins. For example, [status 1 channel 2, status 0 channel 1] leaves the second entry
        // selected with isPause 0. [status 0 channel 1, status 1 channel 2] keeps the first
        // selected but sets isPause to 1.
        for (LiveInfoBean.Data info : item.data) {
            if (info.showStatus == 2) {
                historyData.add(info);
            } else if (info.showStatus == 0 || info.showStatus == 1) {
                isPause = info.channnelStatus == 2 ? 1 : 0;
                if (info.channnelStatus == 2) {
                    continue;
                }
                selectedData = info;
                selectedData.projectName = item.name;
            }
        }
        // The status area is filled before history. If showLiveStatus opens the stream and
        // finishes the activity, refreshHistory still runs.
        showLiveStatus();
        refreshHistory();
    }

    @Override
    public void showToast(String code, String msg) {
        ToastUtil.showShortToastTextUncached(getActivity(), msg);
    }

    /**
     * Picks one of four outcomes: open the stream, not scheduled, scheduled or ongoing, or no
     * current entry. It then sets the title menu text for all but the first.
     */
    private void showLiveStatus() {
        boolean isLiveRole = isLiveRole(roleType);
        if (selectedData != null) {

            // Opens the player only when the role is not "4", showStatus is 1, the channel is not
            // paused and a pull URL exists. It then finishes the host activity and returns before
            // any status views are touched.
            if (!"4".equalsIgnoreCase(roleType) && selectedData.showStatus == 1 && selectedData.channnelStatus != 2 && !TextUtils.isEmpty(selectedData.httpPullUrl)) {
                String httpPullUrl = selectedData.httpPullUrl;
                String roomId = selectedData.roomId + "";
                String projectId = selectedData.projectId;
                String cid = selectedData.cid;
                String projectName = selectedData.projectName;
                String projectCover = selectedData.picUrl;
                // The player receives two images: the entry's own picUrl as the cover and the
                // project's mobilePic from the response.
                String projectPic = picUrl;
                String channelName = selectedData.showName;
                String nick = selectedData.nick;
                String header = selectedData.header;
                Navigator.openLiveStream(httpPullUrl, roomId, projectId, cid, projectName, projectCover, projectPic, channelName, nick, header, roleJson);
                getActivity().finish();
                return;
            } else if (selectedData.startTime <= 0) {
                statusIcon.setBackgroundResource(R.drawable.road_show_empty_unstart);
                statusTime.setVisibility(View.INVISIBLE);
                statusTitle.setText(R.string.road_show_not_set_time);
                statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                statusDesc.setText(R.string.road_show_unstart_desc_everyman);
                statusDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                statusIcon.setBackgroundResource(R.drawable.road_show_empty_living);
                statusTitle.setText(R.string.road_show_ing_title);
                statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                String time = formatTimeRange(selectedData.startTime, selectedData.endTime);
                statusTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                statusTime.setVisibility(View.VISIBLE);
                statusTime.setText(time);
                statusDesc.setText(R.string.road_show_started_desc);
            }

            // With a current entry the setting button is always hidden; managing goes through the
            // title menu instead.
            settingButton.setVisibility(View.GONE);
            statusDesc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectedData.address)) {
                statusAddress.setVisibility(View.VISIBLE);
                statusAddress.setText(getString(R.string.road_show_prefix_offline, selectedData.address));
            } else {
                statusAddress.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a current entry, only live roles see the setting button.
            statusIcon.setBackgroundResource(R.drawable.road_show_empty_unstart);
            statusTime.setVisibility(View.INVISIBLE);
            statusTitle.setText(R.string.road_show_live_unset);
            statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            settingButton.setVisibility(isLiveRole ? View.VISIBLE : View.GONE);
            statusAddress.setVisibility(View.INVISIBLE);
            statusDesc.setVisibility(View.INVISIBLE);
        }
        rightText.setText(R.string.road_show_menu_title);
        rightText.setTextColor(getResources().getColor(R.color.common_c3));
        // The title menu is visible only to roles "1", "2" and "4"; it stays INVISIBLE rather than
        // GONE so the title layout keeps its space.
        rightText.setVisibility(isLiveRole ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Called by the history adapter after a delete, with the adapter's remaining count. Only the
     * text changes, not the section's visibility.
     */
    public void updateHistoryCount(int size) {
        historyQuantity.setText(getString(R.string.live_info_history_quantity, size));
    }

    private void refreshHistory() {
        // Hides the whole history section when there are no ended entries.
        if (historyData == null || historyData.size() <= 0) {
            historyQuantity.setVisibility(View.INVISIBLE);
            historyLayout.setVisibility(View.INVISIBLE);
            historyRecycler.setVisibility(View.INVISIBLE);
            return;
        }

        historyQuantity.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        historyRecycler.setVisibility(View.VISIBLE);
        historyQuantity.setText(getString(R.string.live_info_history_quantity, historyData.size()));
        historyRecycler.setNestedScrollingEnabled(false);
        // A new layout manager and adapter are created on every refresh, replacing those from the
        // previous load.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(manager);
        boolean isOwnerRole = isOwnerRole(roleType);
        LiveInfoHistoryAdapter adapter;
        // Only the owner role "1" gets a deletable adapter and the delete hint.
        if (isOwnerRole) {
            historyDeleteHint.setVisibility(View.VISIBLE);
            adapter = new LiveInfoHistoryAdapter(this, true);
        } else {
            historyDeleteHint.setVisibility(View.GONE);
            adapter = new LiveInfoHistoryAdapter(this, false);
        }
        historyRecycler.setAdapter(adapter);
        // The adapter receives historyData itself, so deletions made in the adapter also change
        // this fragment's list.
        adapter.setData(historyData);
        adapter.setOnItemClickListener(this);
    }

    private boolean isLiveRole(String roleType) {
        // Roles "1", "2" and "4" count as live roles, comparing case-insensitively; null gives
        // false.
        return "1".equalsIgnoreCase(roleType) || "2".equalsIgnoreCase(roleType) || "4".equalsIgnoreCase(roleType);
    }

    private boolean isOwnerRole(String roleType) {
        return "1".equalsIgnoreCase(roleType);
    }

    /**
     * Produces "<month>月<day>日 <start HH:mm>-<end HH:mm>" in the default time zone. Only the
     * start's date is shown, so the end is given as a time of day alone.
     */
    private String formatTimeRange(long start, long end) {
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        return String.format("%s %s-%s", formatter.format(startDate), timeFormat.format(startDate), timeFormat.format(endDate));
    }
}
