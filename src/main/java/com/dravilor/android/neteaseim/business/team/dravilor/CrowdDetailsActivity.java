/*
 * Shows the settings page for a team chat named by the "teamId" extra. It displays the name,
 * avatar, announcement, description, member count and mute state. It also offers entries for
 * message history, search, reporting, clearing history and quitting. initData works out whether
 * the current account is a manager, loads the team from the local provider or fetches it, and
 * registers a change listener that onDestroy removes. refreshTeamInfo stores the team and its
 * parsed server extension in fields that bindTeamInfo and the click handlers read, so most actions
 * do nothing until a team has loaded.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.search.SearchMessageActivity;
import com.dravilor.android.neteaseim.business.session.activity.MessageHistoryActivity;
import com.dravilor.android.neteaseim.business.session.helper.MessageListenerRegistry;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamExtension;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.api.callback.TeamMembersCallback;
import com.dravilor.android.neteaseim.core.support.observer.TeamChangeListener;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogBuilder;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogListener;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.GroupApi;
import com.dravilor.mobile.model.response.BaseResponse;
import com.dravilor.mobile.widget.SwitchView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CrowdDetailsActivity extends BFragmentActivity implements View.OnClickListener {

    /**
     * Request code for the intro editor; onActivityResult takes no action on its result.
     */
    private final static int REQUEST_CODE_INTRO = 7;
    /**
     * Request code for the description editor; its result carries the new text under "content".
     */
    private final static int REQUEST_CODE_DESC = 6;

    // data
    private String teamId; // 讨论组ID
    /**
     * Null until refreshTeamInfo finds or fetches the team; click handlers and switch listeners
     * check it first.
     */
    private Team team; // 讨论组
    /**
     * Stays false unless the member's extension marks a manager; when it is set by an asynchronous
     * fetch, the views show it only on the next bindTeamInfo.
     */
    private boolean isManager; // 是否是管理员
    /**
     * Replaced on each switch change and dismissed by the mute callback; onDestroy dismisses
     * whatever instance is left.
     */
    private LoadingDialog progressDialog;
    /**
     * Parsed from the team's server extension string; type 1 shows the project row, hides the exit
     * button and picks other fallback texts and analytics events.
     */
    private TeamExtension teamExtension;
    // view
    private RelativeLayout projectRow;
    private RelativeLayout descRow;
    private ImageView descArrow;
    private View cutLine;
    private RelativeLayout queryHistoryRow;
    private RelativeLayout searchMessageRow;
    private RelativeLayout clearHistoryRow;
    private RelativeLayout reportRow;
    private RelativeLayout noticeRow;
    private RelativeLayout memberRow;
    private SwitchView muteSwitch;
    private Button exitButton;

    private TextView noticeTitleText;
    private TextView noticeText;
    private TextView nameText;
    private TextView descText;
    private TextView memberNumText;

    private SimpleDraweeView avatar;
    private ImageView backIcon;
    private TextView titleText;

    /**
     * 启动讨论组详情
     */
    public static void start(Context context, String teamId) {
        // Only "teamId" is passed; initData reads it back and everything else is loaded from the
        // team provider.
        Intent intent = new Intent();
        intent.putExtra("teamId", teamId);
        intent.setClass(context, CrowdDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_group_details;
    }

    @Override
    protected void initViews() {
        projectRow = (RelativeLayout) findViewById(R.id.group_detail_project_rl);
        descRow = (RelativeLayout) findViewById(R.id.group_detail_desc_rl);
        cutLine = findViewById(R.id.toolbar_cut_line);
        queryHistoryRow = (RelativeLayout) findViewById(R.id.query_all_history);
        searchMessageRow = (RelativeLayout) findViewById(R.id.search_message);
        clearHistoryRow = (RelativeLayout) findViewById(R.id.clear_all_history);
        exitButton = (Button) findViewById(R.id.btn_exit_grp);
        reportRow = (RelativeLayout) findViewById(R.id.group_detail_report_rl);
        noticeRow = (RelativeLayout) findViewById(R.id.group_detail_notice_rl);
        noticeTitleText = (TextView) findViewById(R.id.group_detail_notice_title_tv);
        noticeText = (TextView) findViewById(R.id.group_detail_notice_tv);
        memberRow = (RelativeLayout) findViewById(R.id.group_detail_member_rl);
        nameText = (TextView) findViewById(R.id.group_detail_gname_tv);
        descText = (TextView) findViewById(R.id.group_detail_desc_tv);
        memberNumText = (TextView) findViewById(R.id.group_details_mem_num_tv);
        muteSwitch = (SwitchView) findViewById(R.id.block_group_msg_switch_view);
        avatar = (SimpleDraweeView) findViewById(R.id.group_detail_user_avatar_iv);
        descArrow = (ImageView) findViewById(R.id.group_detail_desc_right_arrow_iv);

        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title's divider line is hidden on this page.
        cutLine.setVisibility(View.GONE);

        titleText.setText("");

        // 获取讨论组基本信息
        teamId = getIntent().getStringExtra("teamId");
        // Tries the locally cached member first; a member without an extension is treated like a
        // missing one and fetched again.
        TeamMember member = NimManager.getTeamProvider().getTeamMember(teamId, NimManager.getAccount());
        if (member != null && member.getExtension() != null) {
            isManager = TeamExtensionParser.isManager(member);
        } else {
            // The fetch is asynchronous, so isManager is still false when refreshTeamInfo binds
            // the views just after this call.
            NimManager.getTeamProvider().fetchTeamMember(teamId, NimManager.getAccount(), new TeamMembersCallback<TeamMember>() {
                @Override
                public void onResult(boolean success, TeamMember result, int code) {
                    if (success && result != null && result.getExtension() != null) {
                        isManager = TeamExtensionParser.isManager(result);
                    }
                }
            });
        }

        // 获取讨论组信息
        refreshTeamInfo();
        // 注册讨论组信息变化监听
        registerTeamListener(true);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        reportRow.setOnClickListener(this);
        noticeRow.setOnClickListener(this);
        memberRow.setOnClickListener(this);
        muteSwitch.setOnClickListener(this);
        projectRow.setOnClickListener(this);
        nameText.setOnClickListener(this);
        avatar.setOnClickListener(this);
        descRow.setOnClickListener(this);
        clearHistoryRow.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // Each switch flip shows a loading dialog and sends the matching mute request; flips are
        // ignored while the team has not loaded.
        muteSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn(SwitchView view) {
                if (team == null) {
                    return;
                }
                // Switching on means muting, which matches bindTeamInfo, where any notify type
                // other than All shows the switch as opened.
                progressDialog = LoadingDialog.showLoading(CrowdDetailsActivity.this, "");
                setMuteState(true, progressDialog);
                //取消消息提醒
                MobclickAgent.onEvent(CrowdDetailsActivity.this, "message_2_5_2_3");
            }

            @Override
            public void onSwitchOff(SwitchView view) {
                if (team == null) {
                    return;
                }
                progressDialog = LoadingDialog.showLoading(CrowdDetailsActivity.this, "");
                setMuteState(false, progressDialog);
                //开启消息提醒
                MobclickAgent.onEvent(CrowdDetailsActivity.this, "message_2_5_2_3");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with no data, just as the back icon does.
        setResult(RESULT_OK);
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // Unregisters the same listener instance registered in initData, so change events stop
        // reaching this destroyed page.
        registerTeamListener(false);
    }

    private void registerTeamListener(boolean register) {
        NimManager.getTeamObserver().observeTeamChange(teamListener, register);
    }

    /**
     * Created as a field initializer, so the instance already exists when initData registers it,
     * and onDestroy removes that same instance.
     */
    TeamChangeListener teamListener = new TeamChangeListener() {
        @Override
        public void onTeamsChanged(List<Team> teams) {
            // Changes are ignored until a team has loaded, because there is no id to compare
            // against yet.
            if (team == null) {
                return;
            }

            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    // 获取讨论组信息
                    refreshTeamInfo();
                    // Returns after the first match, so a batch refreshes at most once even if the
                    // team appears more than once.
                    return;
                }
            }
        }

        @Override
        public void onTeamChanged(Team t) {
            if (t == null) {
                return;
            }

            if (team != null && t.getId().equals(team.getId())) {
                // 获取讨论组信息
                refreshTeamInfo();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.normal_title_left_iv) {
            // Records an analytics event, then closes with RESULT_OK in the same way as
            // onBackPressed.
            MobclickAgent.onEvent(this, "chatSetting_backBtn_v2");
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.group_detail_member_rl) {
            if (team == null) {
                return;
            }
            Intent intent = new Intent(this, CrowdMemberListActivity.class);
            intent.putExtra("teamId", teamId);
            startActivity(intent);
            // The analytics event depends on the extension type; teams without a parsed extension
            // count as the non-project kind.
            if (teamExtension != null && teamExtension.getType() == 1) {
                MobclickAgent.onEvent(this, "message_2_6_2_2");
            } else {
                MobclickAgent.onEvent(this, "message_2_5_2_1");
            }
        } else if (v.getId() == R.id.group_detail_report_rl) {
            if (team != null) {
                // The extension is parsed again from the team here instead of using the stored
                // field, and without a crowd id nothing opens.
                TeamExtension extension = TeamExtensionParser.parse(team.getExtServer());
                if (extension == null) {
                    return;
                }
                if (extension.getCrowdID() == null) {
                    return;
                }
                // Compares the team creator with the current account; the creator gets a toast
                // instead of the report page.
                boolean isIdentical = TextUtils.equals(team.getCreator(), NimManager.getAccount());
                if (isIdentical) {
                    ToastUtil.showShortToastTextUncached(this, "群主不能举报");
                } else {
                    Intent intent = new Intent(this, ReportActivity.class);
                    intent.putExtra("crowdHeader", team.getIcon());
                    intent.putExtra("crowdName", team.getName());
                    intent.putExtra("crowdId", extension.getCrowdID());
                    startActivity(intent);
                }

            }
            // Runs whenever the report row is tapped with no team loaded or once a branch above
            // completes; the early returns for a missing extension or crowd id skip it.
            MobclickAgent.onEvent(this, "message_2_5_2_4");
        } else if (v.getId() == R.id.group_detail_notice_rl) {
            if (team == null) {
                return;
            }
            TeamExtension extension = TeamExtensionParser.parse(team.getExtServer());
            if (extension == null) {
                return;
            }
            // Teams other than type 1 open a Weex page whose JSON data is built by string
            // concatenation, for example {"crowdId": "c1", "currentUserId":"u1",
            // "crowdUserId":"u2"}; type 1 teams open the project update page, which needs a
            // project id.
            if (extension.getType() != 1) {
                Navigator.openWeexWithData(null, "", "1", "groupnoticeYX",
                        "{\"crowdId\": \"" + extension.getCrowdID() + "\", \"currentUserId\":\"" + UserSession
                                .getUid() + "\", \"crowdUserId\":\"" + team.getCreator() + "\"}");
                MobclickAgent.onEvent(this, "message_2_5_2_2");
            } else {
                if (TextUtils.isEmpty(extension.getProjectId())) {
                    Toast.makeText(getApplicationContext(), "真实项目才可查看哦～", Toast.LENGTH_SHORT).show();
                    return;
                }
                Navigator.openProjectUpdate(extension.getProjectId(), extension.getCrowdID());
                MobclickAgent.onEvent(this, "message_2_6_2_3");
            }
        } else if (v.getId() == R.id.block_group_msg_switch_view) {
            // With no team loaded, the switch is set back to the state it already has, and nothing
            // else happens.
            if (team == null) {
                // 讨论组未加载，开关回到原状态
                muteSwitch.setOpened(muteSwitch.isOpened());
                return;
            }
            // A tap drives the switch to the opposite of its current state through animateToState.
            if (muteSwitch.isOpened()) {
                muteSwitch.animateToState(false);
            } else {
                muteSwitch.animateToState(true);
            }
        } else if (v.getId() == R.id.group_detail_gname_tv || v.getId() == R.id.group_detail_user_avatar_iv) {
            // Only managers with a loaded team open the intro editor, but the analytics event
            // below is recorded for every tap.
            if (team != null && isManager) {
                Intent intent = new Intent(this, CrowdIntroActivity.class);
                intent.putExtra("crowdHeader", team.getIcon());
                intent.putExtra("crowdName", team.getName());
                intent.putExtra("crowdId", team.getId());
                startActivityForResult(intent, REQUEST_CODE_INTRO);
            }
            MobclickAgent.onEvent(this, "message_2_5_2_5");
        } else if (v.getId() == R.id.group_detail_desc_rl) {
            if (team != null && isManager) {
                String title = getString(R.string.crowd_desc);
                String hint = getString(R.string.edit_crowd_desc);
                // Passes the current introduction as the starting text; the edited text comes back
                // in onActivityResult under REQUEST_CODE_DESC.
                Navigator.openEditForResult(team.getIntroduce(), 100, title, hint, null, null, this, REQUEST_CODE_DESC);
            }
        } else if (v.getId() == R.id.group_detail_project_rl) {
            // The project row needs a parsed extension with a non-empty project id; otherwise it
            // does nothing or shows a toast.
            if (teamExtension == null) {
                return;
            }
            if (TextUtils.isEmpty(teamExtension.getProjectId())) {
                Toast.makeText(getApplicationContext(), "真实项目才可查看哦～", Toast.LENGTH_SHORT).show();
                return;
            }
            Navigator.openStory(teamExtension.getProjectId(), null, null);
            if (teamExtension.getType() == 1) {
                MobclickAgent.onEvent(this, "message_2_6_2_1");
            }
        } else if (v.getId() == R.id.clear_all_history) {
            showClearHistoryDialog();
            MobclickAgent.onEvent(this, "chatSetting_clearChat_v2");
        } else if (v.getId() == R.id.btn_exit_grp) {
            showQuitDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and an empty description is dropped, so no update
        // request is sent for it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_INTRO:

                    break;
                case REQUEST_CODE_DESC:
                    String desc = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(desc)) {
                        // Only the description is sent; null is passed for the name, home picture
                        // and avatar, which this page does not change.
                        updateTeamInfo(teamId, null, desc, null, null);
                    }
                    break;
            }
        }
    }

    /**
     * 刷新讨论组信息
     */
    private void refreshTeamInfo() {
        // Uses the locally cached team when present and fetches it otherwise; both paths parse the
        // extension and bind the views in the same way.
        team = NimManager.getTeamProvider().getTeamById(teamId);
        if (team != null) {
            // teamExtension is reassigned only when the extension string is non-empty, so a value
            // parsed earlier is kept when a later team has none.
            if (!TextUtils.isEmpty(team.getExtServer())) {
                teamExtension = TeamExtensionParser.parse(team.getExtServer());
            }
            bindTeamInfo(team);
        } else {
            NimManager.getTeamProvider().fetchTeamById(teamId, new TeamMembersCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        team = result;
                        if (!TextUtils.isEmpty(team.getExtServer())) {
                            teamExtension = TeamExtensionParser.parse(team.getExtServer());
                        }
                        bindTeamInfo(team);
                    } else {
                        Toast.makeText(CrowdDetailsActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * 绑定讨论组信息
     *
     * @param team
     */
    private void bindTeamInfo(Team team) {
        // Only the All notify type shows the switch as closed; every other type shows it as
        // opened, meaning muted.
        if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.All) {
            // 接收全部消息提醒
            muteSwitch.setOpened(false);
        } else {
            // 静音
            muteSwitch.setOpened(true);
        }

        nameText.setText(team.getName());
        // Falls back, when there is no announcement, to "暂无项目更新" for type 1 teams and to an empty
        // string for all others.
        noticeText.setText(!TextUtils.isEmpty(team.getAnnouncement()) ? team.getAnnouncement() : (
                teamExtension != null && teamExtension.getType() == 1 ? "暂无项目更新" : ""));

        if (teamExtension != null && teamExtension.getType() == 1) {
            projectRow.setVisibility(View.VISIBLE);
            noticeTitleText.setText("");
            noticeText.setVisibility(View.VISIBLE);
        } else {
            projectRow.setVisibility(View.GONE);
            noticeTitleText.setText("");
        }

        // A null icon leaves the avatar as it was; otherwise the image loads with hot_crowd as the
        // placeholder.
        if (team.getIcon() != null) {
            ImageLoader2.displayImageWithOptions(team.getIcon(), avatar, R.drawable.hot_crowd, null, false, 300);
        }

        // Fallback when there is no introduction: a type 1 team with project name "X" shows
        // "《X》项目共建人群", and any other team shows the placeholder text.
        descText.setText(!TextUtils.isEmpty(team.getIntroduce()) ? String.format("",
                team.getIntroduce()) : (teamExtension == null || teamExtension.getType()
                != 1 ? "管理员还没有写群介绍" : String.format("《%s》项目共建人群", teamExtension.getProjectName())));
        memberNumText.setText(String.format("", team.getMemberCount()));

        // Managers see no report row and get a 17dp edit icon to the right of the name; other
        // users have the description arrow hidden.
        if (isManager) {
            reportRow.setVisibility(View.GONE);
            Drawable rightDrawable = getResources().getDrawable(R.drawable.nim_group_detail_edit);
            rightDrawable.setBounds(0, 0, AppUtils.dip2px(this, 17.0F), AppUtils.dip2px(this, 17.0F));
            nameText.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            reportRow.setVisibility(View.VISIBLE);
            descArrow.setVisibility(View.GONE);
        }
        // 查看消息
        queryHistoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHistoryActivity.launch(CrowdDetailsActivity.this, teamId, SessionTypeEnum.Team);
            }
        });
        // 查找消息
        searchMessageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMessageActivity.start(CrowdDetailsActivity.this, teamId, SessionTypeEnum.Team);
            }
        });

        // && binds tighter than ||, so the exit button is hidden for a type 1 team or when the
        // current account created the team.
        if (teamExtension != null && teamExtension.getType() == 1 || TextUtils.equals(team.getCreator(), NimManager
                .getAccount())) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置消息提醒开关
     *
     * @param checkState
     */
    private void setMuteState(boolean checkState, final Dialog dialog) {
        // true maps to Mute and false to All, the reverse of the mapping bindTeamInfo uses to show
        // the switch.
        final TeamMessageNotifyTypeEnum notifyType = checkState ? TeamMessageNotifyTypeEnum.Mute : TeamMessageNotifyTypeEnum
                .All;
        // team is non-null here because both switch listeners return early without it; the dialog
        // is dismissed on success, failure and exception alike.
        NIMClient.getService(TeamService.class).muteTeam(team.getId(), notifyType).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                dialog.dismiss();
            }

            @Override
            public void onFailed(int code) {
                dialog.dismiss();
            }

            @Override
            public void onException(Throwable exception) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Records the analytics event when the dialog opens; the left button only dismisses it, and
     * the right button starts the quit request and then dismisses it.
     */
    public void showQuitDialog() {
        MobclickAgent.onEvent(CrowdDetailsActivity.this, "message_2_5_2_6");
        new TwoButtonDialogBuilder(CrowdDetailsActivity.this).setTitle("是否确认退出该群？").setListener(new TwoButtonDialogListener() {
            @Override
            public void onLeftClick(TwoButtonDialogBuilder dialog) {
                // Each button ignores a tap that arrives too soon after the previous one, so one
                // confirm sends one quit request.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                dialog.dismissExisting();
            }

            @Override
            public void onRightClick(TwoButtonDialogBuilder dialog) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                quitTeam();
                dialog.dismissExisting();
            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }

    /**
     * The right button clears the local history, tells the listener registry about teamId, and
     * removes the recent-contact entry, all in that order.
     */
    public void showClearHistoryDialog() {
        new TwoButtonDialogBuilder(CrowdDetailsActivity.this).setContent("").setTitle(
                "").setListener(new TwoButtonDialogListener() {

            @Override
            public void onLeftClick(TwoButtonDialogBuilder dialog) {
                dialog.dismissExisting();
            }

            @Override
            public void onRightClick(TwoButtonDialogBuilder dialog) {
                NIMClient.getService(MsgService.class).clearChattingHistory(teamId, SessionTypeEnum.Team);
                MessageListenerRegistry.getInstance().notifyText(teamId);
                NIMClient.getService(MsgService.class).deleteRecentContact2(teamId, SessionTypeEnum.Team);
                // The success toast is shown right after the calls return, with no callback
                // awaited.
                Toast.makeText(CrowdDetailsActivity.this, "清空聊天记录成功", Toast.LENGTH_SHORT).show();
                dialog.dismissExisting();
            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }

    // 退出群
    private void quitTeam() {
        // Sends the remote quit only for a loaded team that isMyTeam reports as joined; otherwise
        // a toast says the user has already left.
        if (team != null && team.isMyTeam()) {
            quitTeamRemote(teamId);
        } else {
            Toast.makeText(CrowdDetailsActivity.this, "当前用户已退出", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateTeamInfo(String crowdId, String crowdName, String description, String mobileHomePic, String
            crowdAvatar) {
        // The request is handed to addRequest, and onError shows the server's error message as a
        // long toast.
        addRequest(GroupApi.updateGroupInfo2(crowdId, crowdName, description, mobileHomePic, crowdAvatar,
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        Toast.makeText(CrowdDetailsActivity.this, "", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onError(String code, String error) {
                        Toast.makeText(CrowdDetailsActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    public void quitTeamRemote(String crowdId) {
        // teamId is sent as the crowd id; on success only a toast is shown, and the page stays
        // open until the team-change listener or the user acts.
        addRequest(GroupApi.deleteMember3(crowdId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                Toast.makeText(CrowdDetailsActivity.this, "您已成功退出该群", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String code, String error) {
                Toast.makeText(CrowdDetailsActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

}
