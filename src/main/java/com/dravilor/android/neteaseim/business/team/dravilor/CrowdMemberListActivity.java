/*
 * Shows a team's members as an expandable list of up to two groups, roles 99 and 1 first and
 * everyone else after, and lets the current user manage or pick them. initData reads the team id
 * and the selection-mode flag from the intent, builds the adapter, then starts loadTeamInfo and
 * loadMembers. Both feed the shared team, teamExtension and members fields and end in
 * refreshMemberList, which rebuilds the groups from those fields plus the search text. Adapter
 * callbacks route to server calls for kicking, staff roles and muting, and each reloads members on
 * success. In selection mode a tap instead ends the activity with a SelectResult packed into the
 * result intent.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.api.TeamSettings;
import com.dravilor.android.neteaseim.api.callback.TeamMembersCallback;
import com.dravilor.android.neteaseim.business.ait.selector.model.SelectResult;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamExtension;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.dravilor.android.neteaseim.business.team.model.TypeUserBean;
import com.dravilor.android.neteaseim.config.SessionConfigProvider;
import com.dravilor.android.neteaseim.session.IMSessionRouter;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.IconCenterEditText;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogBuilder;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogListener;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.GroupApi;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.BaseResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.refresh.RefreshLayout;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Crowd admin activity for IM
 */
public class CrowdMemberListActivity extends BFragmentActivity implements View.OnClickListener, CrowdMemberAdapter.CrowdMemberActionListener {

    /**
     * Only released here in onDestroy; the invite and SMS calls show their own local LoadingDialog
     * instances instead.
     */
    LoadingDialog progressDialog;

    /**
     * NIM team id from the launching intent; every member query and management call on this screen
     * is keyed on it.
     */
    private String teamId;
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView backIconView;
    private RefreshLayout refreshLayout;
    private ExpandableListView memberListView;
    private CrowdMemberAdapter adapter;
    /**
     * Last non-empty member list from the team service; null until the first successful load, and
     * refreshMemberList does nothing while it is null or empty.
     */
    private List<TeamMember> members;
    /**
     * Set by loadTeamInfo, either directly or from the async callback; refreshMemberList treats it
     * as optional and uses it only for the creator check.
     */
    private Team team;
    private IconCenterEditText searchEditText;
    private EditText phoneEditText;

    private static final String EMPTY_STRING_ONE = "";
    private static final String EMPTY_STRING_TWO = "";
    //是否是at或者选人已读的模式
    private boolean isSelectMode;
    private RelativeLayout atAllLayout;
    /**
     * Parsed from the team's server extension. Its type decides read-only mode and the add-member
     * button, and its crowd ID is what the SMS invite sends. Null until the team is found.
     */
    private TeamExtension teamExtension;

    /**
     * Launches for a result with request code 0x10, so context must be an Activity or the cast
     * throws ClassCastException. The read flag is stored only when true, under the same key
     * initData reads with a false default, so false and absent behave alike.
     */
    public static void start(Context context, String teamId, boolean isRead) {
        Intent intent = new Intent();
        if (teamId != null) {
            intent.putExtra("teamId", teamId);
        }
        if (isRead) {
            intent.putExtra("", true);
        }
        intent.setClass(context, CrowdMemberListActivity.class);
        ((Activity) context).startActivityForResult(intent, 0x10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_crowd_admin_mng;
    }

    @Override
    protected void initViews() {
        backIconView = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTextView = (TextView) findViewById(R.id.normal_title_center_tv);
        rightTextView = (TextView) findViewById(R.id.normal_title_right_tv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        memberListView = (ExpandableListView) findViewById(R.id.trade_list_elv);
        searchEditText = (IconCenterEditText) findViewById(R.id.stream_search_et);
        atAllLayout = (RelativeLayout) findViewById(R.id.alt_all_ll);

        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setIsLeft(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when start was given a null teamId, since the extra is then never put.
        teamId = getIntent().getStringExtra("teamId");
        isSelectMode = getIntent().getBooleanExtra("", false);

        memberListView.setGroupIndicator(null);
        //选择提醒的人的时候
        if (isSelectMode) {
            titleTextView.setText("选择提醒的人");
            //如果存在@所有人 则显示@所有人
            TeamSettings settings = SessionConfigProvider.getTeamSettings();
            // The @all row is shown only when the parser's check for this team and the current
            // account passes and the team settings allow @all; otherwise it stays gone and gets no
            // click listener.
            if (TeamExtensionParser.parseExtension(teamId,NimManager.getCurrentAccount())
                    && settings.allowAtAll) {
                atAllLayout.setVisibility(View.VISIBLE);
                atAllLayout.setOnClickListener(this);
            }else {
                atAllLayout.setVisibility(View.GONE);
            }
        }else{
            //正常查看群信息的时候
            atAllLayout.setVisibility(View.GONE);
            titleTextView.setText(EMPTY_STRING_ONE);
        }

        // The adapter is built before either load starts, so any callback that reaches
        // refreshMemberList finds it set.
        adapter = new CrowdMemberAdapter(this, isSelectMode, this);
        memberListView.setAdapter(adapter);

        // When the team is found synchronously, teamExtension is set before loadMembers even
        // starts; otherwise the async team callback triggers an extra refresh so that role and
        // read-only state catch up.
        loadTeamInfo();
        loadMembers();
    }

    @Override
    protected void initListeners() {
        backIconView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        searchEditText.setOnClickListener(this);

        //屏蔽分组节点的点击
        memberListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view,
                    int groupPosition, long id) {
                // Returning true consumes the click, so groups cannot be collapsed and stay as
                // refreshMemberList expanded them.
                return true;
            }
        });

        // Only pull-to-refresh is used; it reloads members from the service, and finishRefresh is
        // called at the end of refreshMemberList.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadMembers();
            }
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
            }
        });
        //输入框输入之后
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                    int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                    int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit reruns the filter and regrouping over the cached members without
                // querying again; before the first load it returns early.
                refreshMemberList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Debounce: a click that isFastClick flags is dropped for every view this handler serves.
        if (AppUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.stream_search_et) {
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            searchEditText.requestFocusFromTouch();
            AppUtils.showKeyboard(this, searchEditText);
            MobclickAgent.onEvent(this, "chatMember_search_v2");

        } else if (v.getId() == R.id.normal_title_left_iv) {
            AppUtils.hideKeyboard(this);
            onBackPressed();

        } else if(v.getId()== R.id.normal_title_right_tv){
            // Add-by-phone dialog. Its EditText is captured in onEditTextReady, which has to run
            // before onRightClick reads phoneEditText.
            new TwoButtonDialogBuilder(this).setTitle("输入用户手机号可直接添加用户进群")
                    .setRightText(EMPTY_STRING_TWO).setCancelable(false).setListener(new TwoButtonDialogListener() {
                @Override
                public void onLeftClick(TwoButtonDialogBuilder builder) {
                    AppUtils.hideKeyboard(CrowdMemberListActivity.this);
                    builder.dismissExisting();
                }

                @Override
                public void onRightClick(final TwoButtonDialogBuilder builder) {
                    String phone = phoneEditText.getText().toString();
                    phoneEditText.clearFocus();
                    // The dialog stays open here; inviteByPhone dismisses it only on success or on
                    // the 1052 branch, so an invalid number or another error leaves it up for
                    // another try.
                    inviteByPhone(phone, builder);
                }

                @Override
                public void onEditTextReady(EditText et) {
                    et.setVisibility(View.VISIBLE);
                    phoneEditText = et;
                    et.setHint("请输入手机号码");
                    // Caps input at 11 characters; the format itself is checked later by
                    // ValidationUtil in inviteByPhone.
                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                }

                @Override
                public void onDismiss() {

                }
            }).show();
        }else if(v.getId() == R.id.alt_all_ll){
            //@所有人
            finishWithResult(new SelectResult(3, EMPTY_STRING_ONE));
        }
    }

    /**
     * 查询群信息并解析群的扩展字段
     */
    private void loadTeamInfo() {
        // Synchronous query first; a null result falls back to the async query below.
        team = NimManager.getTeamService().queryTeam(teamId);
        //如果具备有这个team的条件
        if (team != null) {
            //从server端扩展字段中解析出crowdID
            teamExtension = TeamExtensionParser.parse(team.getExtServer());
        } else {
            // If the async query fails, team and teamExtension stay null, so the list is grouped
            // without the creator override and without read-only mode.
            NimManager.getTeamService().queryTeamAsync(teamId, new TeamMembersCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        team = result;
                        teamExtension = TeamExtensionParser.parse(team.getExtServer());
                        refreshMemberList();
                    }
                }
            });
        }
    }

    /**
     * 加载群成员信息列表
     */
    public void loadMembers() {
        // A failed or empty result is ignored and the previous members list is kept, so this path
        // never empties the list.
        NimManager.getTeamService().queryTeamMembersAsync(teamId, new TeamMembersCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result, int code) {
                if (success && result != null && !result.isEmpty()) {
                    members = result;
                    refreshMemberList();
                }
            }
        });
    }

    /**
     * 刷新adapter数据
     */
    private void refreshMemberList() {
        String searchKey = searchEditText.getText().toString();
        if (members == null || members.isEmpty()) {
            return;
        }

        // The current user's role starts as normal and changes only from their own member
        // extension or from the creator check below.
        CrowdMemberAdapter.CrowdRole role = CrowdMemberAdapter.CrowdRole.NORMAL_USER;
        //获取当前用户的角色
        int currentRoleValue = 0;
        // Scans for the current account. The break after the switch stops at the first matching
        // member whose extension parses; if it doesn't parse, role and value keep their defaults.
        for (TeamMember member : members) {
            if (TextUtils.equals(NimManager.getCurrentAccount(), member.getAccount())) {
                TeamMemberRoleExtension roleExtension = TeamExtensionParser.parseExtension(member.getExtension());
                if (roleExtension != null){
                    //制定角色
                    switch (roleExtension.getRole()) {
                        case 99:
                            currentRoleValue = 99;
                            role = CrowdMemberAdapter.CrowdRole.CREATOR;
                            break;
                        case 1:
                            currentRoleValue = 1;
                            role = CrowdMemberAdapter.CrowdRole.PROJECT_SERVICE;
                            break;
                        case 0:
                            currentRoleValue = 0;
                            role = CrowdMemberAdapter.CrowdRole.NORMAL_USER;
                            break;
                        default:
                            //其他角色
                            currentRoleValue = roleExtension.getRole();
                            // Any value other than 99, 1 or 0 maps to SYSTEM_SERVICE but keeps the
                            // raw number, which the button check below relies on; e.g. 19 gives
                            // SYSTEM_SERVICE with currentRoleValue 19.
                            role = CrowdMemberAdapter.CrowdRole.SYSTEM_SERVICE;
                            break;
                    }
                    break;
                }
            }
        }
        //如果当前用户是群的创建者 则设置为群主（群信息尚未取到时按成员角色）
        if (team != null && TextUtils.equals(team.getCreator(), NimManager.getCurrentAccount())) {
            // Only the adapter role changes here; currentRoleValue keeps the value from the member
            // extension, and the button check below reads that value.
            role = CrowdMemberAdapter.CrowdRole.CREATOR;
        }
        //当前角色不是99或19时 隐藏右侧按钮
        if (currentRoleValue != 99 && currentRoleValue != 19) {
            rightTextView.setVisibility(View.GONE);
        } else {
            if (teamExtension != null && teamExtension.getType() == 1) {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(EMPTY_STRING_ONE);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        }
        //只读模式
        if (teamExtension != null && teamExtension.getType() == 1) {
            adapter.setReadOnly(true);
        } else {
            adapter.setReadOnly(false);
        }
        //设置明确的角色
        adapter.setRole(role);


        List<TypeUserBean> typeUserBeanList = new ArrayList<>();
        //客服与用户
        List<TeamMember> serverUser = new ArrayList<>();
        List<TeamMember> normalUser = new ArrayList<>();


        //显示和搜索条件相匹配或者所包含的成员列表
        for (int i = 0; i < members.size(); i++) {
            TeamMember teamMember = members.get(i);
            String nick = teamMember.getTeamNick();
            //去掉搜索关键字首尾的空格
            String trimSearchKey = searchKey.trim();
            // Case-sensitive substring test on the team nick only; with a non-empty key, members
            // without a team nick are dropped. E.g. key "an" keeps nick "Bank" but drops "BANK".
            if (!TextUtils.isEmpty(trimSearchKey) && (nick == null || !nick.contains(trimSearchKey))) {
                continue;
            }

            // Roles 99 and 1 go to the first group; every other value, including 0 and values like
            // 19, goes to the second, as do members whose extension doesn't parse.
            TeamMemberRoleExtension roleExtension = TeamExtensionParser.parseExtension(teamMember.getExtension());
            //说明是客服或者群主
            if (roleExtension != null){
                //制定角色
                switch (roleExtension.getRole()) {
                    case 99:
                        //群主
                        serverUser.add(teamMember);
                        break;
                    case 1:
                        //群客服
                        serverUser.add(teamMember);
                        break;
                    default:
                        //其余说明都是普通用户  异常数据也包含在内
                        normalUser.add(teamMember);
                        break;
                }
            }else{
                //扩展字段是空的,把他当做普通用户显示
                normalUser.add(teamMember);
            }
        }


        //服务与用户不为空
        if (serverUser.size() > 0) {
            // Empty groups are skipped, so the adapter gets zero, one or two groups, with the role
            // 99/1 group first when present.
            TypeUserBean serviceGroup = new TypeUserBean();
            serviceGroup.setUsers(serverUser);
            serviceGroup.setType(EMPTY_STRING_ONE);
            typeUserBeanList.add(serviceGroup);
        }
        if (normalUser.size() > 0) {
            TypeUserBean userGroup = new TypeUserBean();
            userGroup.setUsers(normalUser);
            userGroup.setType(EMPTY_STRING_ONE);
            typeUserBeanList.add(userGroup);
        }
        adapter.setGroups(typeUserBeanList);
        //展开群组节点
        for (int i = 0; i < typeUserBeanList.size(); i++) {
            // Expands each group after setGroups, because the group click listener blocks manual
            // expansion.
            memberListView.expandGroup(i);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * 手机邀请进群
     */
    public void inviteByPhone(String phone, final TwoButtonDialogBuilder builder) {
        // TextUtils.isEmpty also covers null, so the validator only ever sees non-empty input.
        if (TextUtils.isEmpty(phone) || !ValidationUtil.isPhoneNumber(phone)) {
            ToastUtil.showShortToastTextUncached(this, EMPTY_STRING_ONE);
            return;
        }
        // This loading dialog is dismissed only in onFinish, not in the success or error branches.
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(this, EMPTY_STRING_ONE);
        addSubscription(GroupApi.inviteMember2(teamId, phone, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                builder.dismissExisting();
                //重新刷新页面信息
                loadMembers();
                AppUtils.hideKeyboard(CrowdMemberListActivity.this);
                Toast.makeText(CrowdMemberListActivity.this, EMPTY_STRING_ONE, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                // Code 1052 swaps the add dialog for a second dialog offering an SMS invite; any
                // other code keeps the add dialog and shows the server message.
                if (TextUtils.equals("1052", resultCode)) {
                    AppUtils.hideKeyboard(CrowdMemberListActivity.this);
                    builder.dismissExisting();
                    //当前手机号码未注册账号
                    new TwoButtonDialogBuilder(CrowdMemberListActivity.this).setTitle("您输入的手机号码还为注册示例应用账号，是否发送短信邀请注册？")
                            .setRightText("发送短信邀请").setCancelable(false)
                            .setListener(new TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialogBuilder builder2) {
                                builder2.dismissExisting();
                            }
                            @Override
                            public void onRightClick(final TwoButtonDialogBuilder builder2) {
                                // The SMS call takes the crowd ID from the server extension, not
                                // the NIM team id. With no extension or an empty crowd ID no
                                // request is sent and the dialog just closes.
                                if (teamExtension != null && !TextUtils.isEmpty(teamExtension.getCrowdID())) {
                                    String teamId = teamExtension.getCrowdID();
                                    sendInviteSms(teamId, phone, builder2);
                                }
                                builder2.dismissExisting();
                            }
                            @Override
                            public void onDismiss() { }
                        }).show();
                } else {
                    Toast.makeText(CrowdMemberListActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    /**
     * teamId here is whatever the caller passes; the only caller on this screen passes the crowd
     * ID. The given dialog is dismissed in onFinish together with the loading dialog.
     */
    public void sendInviteSms(String teamId, String phone, final TwoButtonDialogBuilder builder) {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(this, EMPTY_STRING_ONE);
        addSubscription(MainHttp.inviteUserRegister2(teamId, phone, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> t) {
                Toast.makeText(CrowdMemberListActivity.this, EMPTY_STRING_ONE, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                Toast.makeText(CrowdMemberListActivity.this, resultMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                builder.dismissExisting();
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    /**
     * 从群里删除成员
     */
    public void kickMember(String teamId, String account, String reason) {
        // GroupApi receives the account first and the team id second; on success members are
        // reloaded from the team service.
        addSubscription(GroupApi.kickMember(account, teamId, reason, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                loadMembers();
                Toast.makeText(CrowdMemberListActivity.this, "踢出用户成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                Toast.makeText(CrowdMemberListActivity.this, resultMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * 设为群客服
     */
    private void setProjectService2(String teamId, String account) {
        // Same flow as kicking: on success members are reloaded so role changes show up in the
        // regrouped list.
        addSubscription(GroupApi.makeAdmin(account, teamId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                loadMembers();
                Toast.makeText(CrowdMemberListActivity.this, "设置项目客服成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                Toast.makeText(CrowdMemberListActivity.this, resultMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * 解除管理员权限
     */
    private void removeAdmin(String teamId, String account) {
        addSubscription(GroupApi.removeAdmin(account, teamId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                loadMembers();
                Toast.makeText(CrowdMemberListActivity.this, "解除权限成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                Toast.makeText(CrowdMemberListActivity.this, resultMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * Takes account then teamId, the reverse of kickMember(String, String, String), which takes
     * the team id first; mute and unmute pass them in this order.
     */
    private void muteMember(String account, String teamId) {
        addSubscription(GroupApi.muteMember(account, teamId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                loadMembers();
                Toast.makeText(CrowdMemberListActivity.this, EMPTY_STRING_ONE, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                Toast.makeText(CrowdMemberListActivity.this, resultMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void unmuteMember(String account, String teamId) {
        addSubscription(GroupApi.unmuteMember(account, teamId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                loadMembers();
                Toast.makeText(CrowdMemberListActivity.this, "解除禁言成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                Toast.makeText(CrowdMemberListActivity.this, resultMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * ****************************** 群成员删改查 *****************************
     */
    @Override
    public void kickMember(String account, String reason) {
        // Adapter callback; the screen's teamId is supplied and the three-argument overload takes
        // it as its first argument.
        kickMember(teamId, account, reason);
    }

    @Override
    public void setProjectService(String account, String nick) {
        // Only the account and this screen's team id reach the server call; the nick from the
        // adapter goes nowhere.
        setProjectService2(teamId, account);
    }

    @Override
    public void removeProjectService(String account, String nick) {
        removeAdmin(teamId, account);
    }

    @Override
    public void onMemberClick(TeamMember member, boolean deleteMode) {
        // In selection mode a tap returns the member as result type 2 and closes; otherwise it
        // goes to openChat with the adapter's deleteMode.
        if (isSelectMode) {
            //如果只是为了选择at 则不进行其余的操作
            finishWithResult(new SelectResult(2, member));
        } else {
            openChat(member, deleteMode);
        }
    }

    //根据当前用户与所选成员的角色 进入聊天或跳转对应页面
    private void openChat(TeamMember member, boolean deleteMode) {
        String currentAccount = NimManager.getCurrentAccount();
        String teamNick = member.getTeamNick();
        String account = member.getAccount();
        if (!TextUtils.isEmpty(account)) {
            // Compared ignoring case; tapping your own entry only shows a toast.
            if (currentAccount.equalsIgnoreCase(account)) {
                Toast.makeText(CrowdMemberListActivity.this, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Routing uses the current user's role from this local member query, not the role worked
        // out in refreshMemberList; if that member, its extension or the parsed role is missing,
        // the tap does nothing.
        TeamMember currentMember = NimManager.getTeamService().queryTeamMember(teamId, currentAccount);
        if (currentMember != null && currentMember.getExtension() != null) {
            TeamMemberRoleExtension roleExtension = TeamExtensionParser.parseExtension(currentMember.getExtension());
            if (roleExtension != null){
                int role = roleExtension.getRole();
                //判断当前用户是否为群主或者群客服
                if (role == 99 || role == 1) {
                    //是直接走进聊天
                    IMSessionRouter.openSession(this,account);
                } else {
                    // Example: a role-0 user who taps role 99 gets openCommunityHome, taps a role
                    // other than 0 or 99 gets a chat, and taps another role-0 member gets nothing.
                    // A current role other than 99, 1 or 0 opens openCommunity for the tapped
                    // member without checking that member's role.
                    switch (role) {
                        case 0:
                            //普通用户 判断选中的人的身份
                            TeamMember selectedMember = NimManager.getTeamService().queryTeamMember(teamId, account);
                            if (selectedMember != null && selectedMember.getExtension() != null) {
                                TeamMemberRoleExtension selectedRole = TeamExtensionParser.parseExtension(selectedMember.getExtension());
                                if (selectedRole != null){
                                    //如果返回的角色是群主
                                    if (selectedRole.getRole() == 99) {
                                        //跳转 群主 信息页面
                                        Navigator.openCommunityHome(account.toUpperCase(), teamNick, deleteMode, true);
                                    } else if (selectedRole.getRole() != 0) {
                                        //群客服等 >> 普通用户进入聊天模式
                                        IMSessionRouter.openSession(this, account);
                                    }
                                }
                            }
                            break;
                        default:
                            //其余角色
                            Navigator.openCommunity(account.toUpperCase(), teamNick, deleteMode);
                            break;
                    }
                }
            }
        }
    }


    /**
     * ************* 禁言与解除禁言 *****************
     */
    @Override
    public void mute(String account, String nick) {
        muteMember(account, teamId);
    }

    @Override
    public void unmute(String account, String nick) {
        unmuteMember(account, teamId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed only while showing; the reference is dropped whenever it was set.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    //回调方法 把结果返回
    private void finishWithResult(SelectResult selectResult) {
        // Extras: type always; under data, the member for type 2 or the robot info for type 1;
        // type 3, the @all choice, carries no data.
        Intent intent = new Intent();
        intent.putExtra("type", selectResult.getType());
        if (selectResult.getType() == 2) {
            TeamMember member = (TeamMember) selectResult.getData();
            intent.putExtra("data", member);
        } else if (selectResult.getType() == 3) {
            //@所有人 不附带数据
        } else if (selectResult.getType() == 1) {
            NimRobotInfo result = (NimRobotInfo) selectResult.getData();
            intent.putExtra("data", result);
        }
        // RESULT_OK is set for every choice, so the caller tells them apart by the type extra.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
