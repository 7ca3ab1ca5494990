/*
 * Hosts a team chat screen. It combines a TeamMessageFragment for the conversation, a collapsible
 * quick-chat panel holding a TeamRoleMemberFragment, and a banner for the latest notice message.
 * onCreate prepares the intent extras before the base class sets up, then wires views and
 * registers team, member, contact and incoming-message observers, which onDestroy unregisters.
 * Each onResume loads the team, and refreshTeam pushes it into the message fragment, title,
 * invalid-team tip and quick-chat panel. The banner is fed both from a stored notice uuid and from
 * incoming notice messages.
 */
package com.dravilor.android.neteaseim.business.session.dravilor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.android.neteaseim.ImLoginManager;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.session.activity.BaseMessageActivity;
import com.dravilor.android.neteaseim.business.session.extension.NoticeAttachment;
import com.dravilor.android.neteaseim.business.session.fragment.MessageFragment;
import com.dravilor.android.neteaseim.business.session.fragment.TeamMessageFragment;
import com.dravilor.android.neteaseim.business.session.module.SessionCallback;
import com.dravilor.android.neteaseim.business.team.dravilor.CrowdDetailsActivity;
import com.dravilor.android.neteaseim.config.SessionConfigProvider;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.api.callback.TeamMembersCallback;
import com.dravilor.android.neteaseim.init.model.contact.AccountChangeListener;
import com.dravilor.android.neteaseim.init.model.session.SessionCustomization;
import com.dravilor.android.neteaseim.init.model.team.TeamChangeListener;
import com.dravilor.android.neteaseim.init.model.team.TeamMemberChangeListener;
import com.dravilor.android.neteaseim.notify.BackButtonActivity;
import com.dravilor.android.neteaseim.settings.ImAccountStore;
import com.dravilor.android.neteaseim.settings.LoginErrorCallback;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.FirstRunStore;
import com.dravilor.mobile.callback.UserSession;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组聊天界面
 */
@Route(path = "/neteaseim/TeamMessageActivity")
public class TeamMessageActivity extends BaseMessageActivity implements SessionCallback {
    /**
     * Prefix of the first-run key; setupQuickChat appends the user id and session id, so the panel
     * opens automatically once per user per team.
     */
    public static final String TEAM_CHAT_FIRST_ENTER = "TeamChatFirstEnter";
    /**
     * Latest team passed to refreshTeam; it stays null until the first successful load, and the
     * team listeners ignore updates until then.
     */
    private Team team;

    private View invalidTeamTip;
    private TextView invalidTeamText;
    private TextView toolbarTitle;

    private ViewGroup quickChatContainer;
    private RelativeLayout newNoticeLayout;
    private TextView newNoticeText;
    private ImageView newNoticeDismiss;
    private ImageView expandArrow;
    private ImageView shrinkArrow;
    private TeamMessageFragment messageFragment;
    private TeamRoleMemberFragment roleMemberFragment;

    /**
     * Notice behind the visible banner, set by the stored-uuid query or by the message observer
     * and read when the banner is tapped.
     */
    private NoticeAttachment noticeAttachment;

    //点击返回后需要跳转回去的页面
    private Class<? extends Activity> backToClass;

    /**
     * The team id travels under "account", the key handleIntentExtras checks; the anchor message
     * is optional. NEW_TASK is added when starting from an Application context, since that context
     * has no task to join. CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of
     * stacking a new one.
     */
    public static void start(Context context, String tid, SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }

        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, TeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    protected void findViews() {
        invalidTeamTip = findView(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findView(R.id.invalid_team_text);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_tv);
        quickChatContainer = (ViewGroup) findViewById(R.id.chat_title_quick_chat_Rl);
        newNoticeLayout = (RelativeLayout) findViewById(R.id.chat_title_new_notice_rl);
        newNoticeText = (TextView) findViewById(R.id.chat_title_new_notice_tv);
        newNoticeDismiss = (ImageView) findViewById(R.id.chat_title_new_notice_dismiss_iv);
        expandArrow = (ImageView) findViewById(R.id.expand_toolbar_title_arrow_iv);
        shrinkArrow = (ImageView) findViewById(R.id.shrink_toolbar_title_arrow_iv);
    }

    protected void initViews() {
        // Must run before the click handlers below can fire, because toggleQuickChat shows or
        // hides roleMemberFragment, which setupQuickChat assigns.
        setupQuickChat();

        // The title, the expand arrow and the shrink arrow all toggle the same panel.
        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleQuickChat();
            }
        });
        expandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleQuickChat();
            }
        });
        shrinkArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleQuickChat();
            }
        });

        findViewById(R.id.team_details_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrowdDetailsActivity.start(TeamMessageActivity.this, sessionId);
            }
        });

        newNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored uuid stops the banner from being restored on the next visit,
                // whether or not a notice is opened.
                ImAccountStore.setNoticeUuid(sessionId, null);

                // Types "1", "2" and "4" open the notice id through openShareUrl, and "3" opens a
                // publicity item detail. Any other or empty type opens nothing but still hides the
                // banner.
                if (noticeAttachment != null && !TextUtils.isEmpty(noticeAttachment.getMessageType())) {
                    if ("1".equalsIgnoreCase(noticeAttachment.getMessageType())) {
                        Navigator.openShareUrl(noticeAttachment.getNotice().id, "", false, null);
                    } else if ("2".equalsIgnoreCase(noticeAttachment.getMessageType())) {
                        Navigator.openShareUrl(noticeAttachment.getNotice().id, "", false, null);
                    } else if ("3".equalsIgnoreCase(noticeAttachment.getMessageType())) {
                        Navigator.openPublicityItemDetail(noticeAttachment.getNotice().id);
                    } else if ("4".equalsIgnoreCase(noticeAttachment.getMessageType())) {
                        Navigator.openShareUrl(noticeAttachment.getNotice().id, "", false, null);
                    }
                }
                if (newNoticeLayout.getVisibility() == View.VISIBLE) {
                    newNoticeLayout.setVisibility(View.GONE);
                }
            }
        });
        newNoticeDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImAccountStore.setNoticeUuid(sessionId, null);

                if (newNoticeLayout.getVisibility() == View.VISIBLE) {
                    newNoticeLayout.setVisibility(View.GONE);
                }
            }
        });

        // If a notice uuid was stored for this team, that message is queried so the banner
        // reappears when the screen is reopened. Failures do nothing, which leaves the banner
        // hidden.
        final String uuid = ImAccountStore.getNoticeUuid(sessionId);
        if (!TextUtils.isEmpty(uuid)) {
            List<String> uuids = new ArrayList<String>() {
                {
                    add(uuid);
                }
            };
            NIMClient.getService(MsgService.class).queryMessageListByUuid(uuids).setCallback(new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> imMessages) {
                    handleNoticeMessages(imMessages);
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable throwable) {

                }

                // Only the first returned message is used. The banner is shown even when tips is
                // empty, in which case it keeps its existing text.
                private void handleNoticeMessages(List<IMMessage> imMessages) {
                    if (imMessages != null && imMessages.size() > 0) {
                        IMMessage imMessage = imMessages.get(0);
                        MsgAttachment attachment = imMessage.getAttachment();
                        if (attachment instanceof NoticeAttachment) {
                            noticeAttachment = (NoticeAttachment) attachment;
                            String tips = noticeAttachment.getNotice().tips;

                            newNoticeLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(tips)) {
                                newNoticeText.setText(tips);
                            }
                        }
                    }
                }
            });
        }
    }

    private void setupQuickChat() {
        // For example, a uid "u1" and a session "t9" give the key "TeamChatFirstEnteru1t9".
        String firstEnterKey = TEAM_CHAT_FIRST_ENTER + UserSession.getUid() + sessionId;
        FirstRunStore firstRunStore = new FirstRunStore(this);
        boolean isFirstRun = firstRunStore.isFirstRun(firstEnterKey);

        // 界面重建时沿用 fragment manager 恢复的那个
        roleMemberFragment = (TeamRoleMemberFragment) getSupportFragmentManager().findFragmentById(R.id.quick_chat_container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is only added when the manager did not restore one, so activity recreation
        // does not add a second copy to quick_chat_container.
        if (roleMemberFragment == null) {
            roleMemberFragment = TeamRoleMemberFragment.newInstance();
            transaction.add(R.id.quick_chat_container, roleMemberFragment);
        }

        // On the first visit the panel starts expanded and the key is marked right away, so only
        // this visit opens it automatically.
        if (isFirstRun) {
            quickChatContainer.setVisibility(View.VISIBLE);
            expandArrow.setVisibility(View.INVISIBLE);

            transaction.show(roleMemberFragment);
            firstRunStore.setNotFirstRun(firstEnterKey);
        } else {
            quickChatContainer.setVisibility(View.GONE);
            expandArrow.setVisibility(View.VISIBLE);

            transaction.hide(roleMemberFragment);
        }
        // commitAllowingStateLoss does not throw when state was already saved; the catch also
        // keeps any other commit failure from crashing setup.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The container's visibility serves as the panel state, and the fragment and expand arrow are
     * switched to match it.
     */
    private void toggleQuickChat() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (quickChatContainer.getVisibility() != View.VISIBLE) {
            quickChatContainer.setVisibility(View.VISIBLE);
            expandArrow.setVisibility(View.INVISIBLE);

            transaction.show(roleMemberFragment);
        } else {
            quickChatContainer.setVisibility(View.GONE);
            expandArrow.setVisibility(View.VISIBLE);

            transaction.hide(roleMemberFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onNoticeDismissed() {
        //隐藏快速聊天
        newNoticeLayout.setVisibility(View.GONE);
        // SessionCallback hook: it hides the banner and collapses the panel in one step.
        hideQuickChat();
    }

    private void hideQuickChat() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        quickChatContainer.setVisibility(View.GONE);
        // Unlike toggleQuickChat, this changes the arrow's image rather than its visibility.
        expandArrow.setImageResource(R.drawable.nim_crowd_bottom_arrow);
        transaction.hide(roleMemberFragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and handleIntentExtras run before super.onCreate, so the base activity already
        // sees the defaulted customization extra when it sets up.
        ARouter.getInstance().inject(this);
        handleIntentExtras();
        super.onCreate(savedInstanceState);

        // Null when no back target was passed; in that case onBackPressed only does the normal
        // back handling.
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");

        findViews();
        initViews();
        // Each registration here is paired with a matching unregister in onDestroy.
        registerListeners(true);
        observeMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        observeMessages(false);
        registerListeners(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so team changes made on other screens show on return; true
        // allows one re-login attempt.
        loadTeamInfo(true);
    }

    /**
     * Tries the local provider first and fetches remotely on a miss. If the fetch fails and
     * retryLogin is true, it logs in with the stored account and calls itself with false, so there
     * is at most one retry before showErrorAndFinish.
     */
    private void loadTeamInfo(final boolean retryLogin) {
        Team team = NimManager.getTeamProvider().getTeamById(sessionId);
        if (team != null) {
            refreshTeam(team);
        } else {
            NimManager.getTeamProvider().fetchTeamById(
                    sessionId,
                    new TeamMembersCallback<Team>() {
                        @Override
                        public void onResult(boolean success, Team team, int code) {
                            if (success && team != null) {
                                refreshTeam(team);
                            } else {
                                if (retryLogin) {
                                    ImLoginManager
                                            .loginStoredAccount(new LoginErrorCallback() {
                                                @Override
                                                public void onLoginFailed(int errorCode) {
                                                    showErrorAndFinish(errorCode);
                                                }

                                                @Override
                                                public void onLoginSuccess(LoginInfo info) {
                                                    loadTeamInfo(false);
                                                }
                                            });
                                } else {
                                    showErrorAndFinish(code);
                                }
                            }
                        }
                    });
        }
    }

    private void showErrorAndFinish(int code) {
        Toast.makeText(TeamMessageActivity.this, "" + code + ")", Toast.LENGTH_SHORT).show();
        // The screen is closed after the toast because without a team there is nothing to show.
        finish();
    }

    private void refreshTeam(final Team team) {
        if (team == null)
            return;

        this.team = team;
        // The team goes to the message fragment first, then to the title and the tip views.
        messageFragment.setTeam(this.team);
        setTitle(this.team == null ? sessionId : "" + this.team.getName());

        invalidTeamText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        // The invalid-team tip is visible whenever isMyTeam() returns false.
        invalidTeamTip.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);

        // The team is only forwarded once the panel fragment is attached, because the fragment
        // builds its list into its own views.
        if (roleMemberFragment.isAdded()) {
            roleMemberFragment.onTeamUpdated(this.team);
        }
    }

    /**
     * 消息接收观察者
     */

    private void observeMessages(boolean enable) {
        // true registers and false unregisters; the same observer instance must be passed both
        // times, which is why it is held in a field.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, enable);
    }

    /**
     * Each NoticeAttachment in a batch overwrites noticeAttachment, so the last one wins; the
     * banner is only shown for attachments whose notice is non-null.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            handleNoticeMessages(imMessages);
        }

        public void handleNoticeMessages(List<IMMessage> imMessages) {
            if (imMessages == null || imMessages.isEmpty()) {
                return;
            }

            for (int i = 0; i < imMessages.size(); i++) {
                IMMessage imMessage = imMessages.get(i);
                MsgAttachment attachment = imMessage.getAttachment();
                if (attachment instanceof NoticeAttachment) {
                    noticeAttachment = (NoticeAttachment) attachment;
                    if (noticeAttachment.getNotice() != null) {
                        newNoticeLayout.setVisibility(View.VISIBLE);
                        String tips = noticeAttachment.getNotice().tips;
                        if (!TextUtils.isEmpty(tips)) {
                            newNoticeText.setText(tips);
                        }
                    }
                }
            }
        }
    };

    /**
     * 注册监听
     */
    private void registerListeners(boolean register) {
        // The same three listener fields are passed on register and unregister, so registration
        // and removal stay paired.
        NimManager.getTeamChangedObservable().registerTeamObserver(teamListener, register);
        NimManager.getTeamChangedObservable().registerTeamMemberObserver(teamMemberListener, register);
        NimManager.getContactChangedObservable().registerContactObserver(accountListener, register);
    }

    @Override
    public void onChatReady() {
    }

    /**
     * 本地处理intent
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String account = intent.getStringExtra("account");
            SessionCustomization customization = (SessionCustomization) intent.getSerializableExtra("customization");

            if (TextUtils.isEmpty(account)) {
                intent.putExtra("account", intent.getStringExtra("account"));
            }
            // A missing customization is replaced with the default from SessionConfigProvider, so
            // later reads of the extra always find one.
            if (customization == null) {
                intent.putExtra("customization", SessionConfigProvider.getDefaultCustomization());
            }
        }
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // The intent extras (account, customization, anchor) become the fragment's arguments, with
        // the session type set to Team.
        Bundle args = getIntent().getExtras();
        args.putSerializable("type", SessionTypeEnum.Team);
        this.messageFragment = new TeamMessageFragment();
        this.messageFragment.setArguments(args);
        this.messageFragment.setContainerId(R.id.message_fragment_container);
        return this.messageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_dravilor_team_message_activity;
    }

    @Override
    protected void initPlugins() {
        addPlugin(new BackButtonActivity());
    }

    /**
     * ************************************* 讨论组资料变更 **********************************
     */

    TeamChangeListener teamListener = new TeamChangeListener() {

        @Override
        public void onTeamUpdated(Team team) {
            // Updates that arrive before the first load are dropped, since there is no team id yet
            // to compare against.
            if (team == null || TeamMessageActivity.this.team == null) {
                return;
            }

            if (team.getId().equals(TeamMessageActivity.this.team.getId())) {
                refreshTeam(team);
            }
        }

        @Override
        public void onTeamsUpdated(List<Team> teams) {
            if (TeamMessageActivity.this.team == null) {
                return;
            }

            // Only the first team with a matching id is applied, and the loop stops there.
            for (Team t : teams) {
                if (t.getId().equals(TeamMessageActivity.this.team.getId())) {
                    refreshTeam(t);
                    break;
                }
            }
        }
    };


    /**
     * ************************************* 讨论组成员变动 **********************************
     */

    TeamMemberChangeListener teamMemberListener = new TeamMemberChangeListener() {
        // Added members redraw the whole message list; removals change nothing.
        @Override
        public void onTeamMembersAdded(List<TeamMember> members) {
            // 等成员修改完毕后刷新
            messageFragment.refreshMessages();
        }

        @Override
        public void onTeamMembersRemoved(List<TeamMember> members) {
        }
    };

    /**
     * Any contact change, whichever accounts it names, redraws the whole message list.
     */
    AccountChangeListener accountListener = new AccountChangeListener() {
        @Override
        public void onAccountsAdded(List<String> accounts) {
            messageFragment.refreshMessages();
        }

        @Override
        public void onAccountsRemoved(List<String> accounts) {
            messageFragment.refreshMessages();
        }

        @Override
        public void onAccountsUpdated(List<String> accounts) {
            messageFragment.refreshMessages();
        }

        @Override
        public void onAccountsChanged(List<String> accounts) {
            messageFragment.refreshMessages();
        }
    };

    @Override
    public void onBackPressed() {
        // Normal back handling runs first. If a back target was given, that activity is then
        // brought forward, reusing an existing instance via CLEAR_TOP and SINGLE_TOP, and this one
        // finishes.
        super.onBackPressed();
        if (backToClass != null) {
            Intent intent = new Intent();
            intent.setClass(this, backToClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
