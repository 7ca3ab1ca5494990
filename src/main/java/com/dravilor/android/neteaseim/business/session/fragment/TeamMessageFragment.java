/*
 * A group-chat fragment that guards sending with membership and mute checks and keeps the
 * superclass's teamMembers list loaded. Members are fetched when the activity is created and again
 * whenever setTeam supplies a team. In sendMessage, if the team's creator has read receipts on and
 * the members are not loaded yet, the send is put off until the fetch finishes. A first-run flag
 * shared by every road-show team opens the keyboard on entry. The flag is cleared only when a
 * road-show team fragment is destroyed.
 */
package com.dravilor.android.neteaseim.business.session.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.team.helper.NimUserExtensionParser;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.NimUserExtension;
import com.dravilor.android.neteaseim.config.SessionConfigProvider;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.api.TeamSettings;
import com.dravilor.android.neteaseim.api.callback.TeamMembersCallback;
import com.dravilor.common.util.FirstRunStore;
import com.dravilor.common.util.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊界面
 */
public class TeamMessageFragment extends MessageFragment {
    /**
     * 聊天群
     */
    private Team team;
    /**
     * This holds first-run flags under fixed keys. The key "RoadShowIsFirst3" is the same for
     * every team, so clearing it once stops the keyboard from opening in all road-show teams.
     */
    private FirstRunStore preferences;

    /**
     * ***************************************** 生命周期 *******************************************
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = new FirstRunStore(getContext());
        // The keyboard opens only while the flag is still set and the team extension marks this
        // team as a road show. The flag is not cleared here, so every road-show team opened before
        // one is destroyed also opens the keyboard.
        if (preferences.isFirstRun("RoadShowIsFirst3")) {
            if (TeamExtensionParser.isRoadShow(teamExtension)) {
                inputPanel.showKeyboard();
            }
        }

        loadTeamMembers(null);
    }

    @Override
    public void onDestroy() {
        // The same two conditions are checked again, so leaving a team that is not a road show
        // keeps the flag set.
        if (preferences.isFirstRun("RoadShowIsFirst3")) {
            if (TeamExtensionParser.isRoadShow(teamExtension)) {
                preferences.setNotFirstRun("RoadShowIsFirst3");
            }
        }
        super.onDestroy();
    }


    @Override
    public boolean sendMessage(final IMMessage message) {
        final TeamSettings teamSettings = SessionConfigProvider.getTeamSettings();
        // Only the team creator, as recorded in the team extension, with team read receipts
        // enabled, needs the member list before sending.
        if (TeamExtensionParser.isCreator(sessionId, NimManager.getAccount())
                && teamSettings.teamReadReceiptEnabled) {
            // 群成员尚未加载时先加载再发送
            if (teamMembers == null) {
                loadTeamMembers(new TeamMembersCallback<List<TeamMember>>() {
                    @Override
                    public void onResult(boolean success, List<TeamMember> teamMembers, int code) {
                        if (success) {
                            TeamMessageFragment.super.sendMessage(message);
                        } else {
                            ToastUtil.showToast(getContext(), "消息发送失败，请重试");
                        }
                    }
                });
                // This returns true at once, as if the message were sent. The real send happens
                // later in the callback, or a toast reports failure.
                return true;
            }
        }
        return super.sendMessage(message);
    }

    @Override
    public boolean isMessageAllowed(IMMessage message) {
        // The checks run in order: the team must be known and joined, the member must not be muted
        // in this team, and the sender must not be muted everywhere. The first check that fails
        // shows its toast and stops sending.
        if (team == null || !team.isMyTeam()) {
            Toast.makeText(getActivity(), R.string.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
            return false;
        }

        TeamMember member = NimManager.getTeamProvider().getTeamMember(sessionId, NimManager.getAccount());
        if (member != null && member.isMute()) {
            Toast.makeText(getActivity(), R.string.team_member_mute, Toast.LENGTH_SHORT).show();
            return false;
        }

        // 判断发送者是否被全局禁言
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
        if (user != null) {
            String extension = user.getExtension();
            if (!TextUtils.isEmpty(extension)) {
                NimUserExtension extensionObject = NimUserExtensionParser.parse(extension);
                if (extensionObject != null && extensionObject.isGlobalMute()) {
                    ToastUtil.showToast(getContext(), extensionObject.getReason());
                    return false;
                }
            }
        }

        return true;
    }

    public void setTeam(Team team) {
        this.team = team;
        // Setting a team starts a new member fetch, so teamMembers follows the team that was last
        // set.
        loadTeamMembers(null);
    }

    /**
     * 加载团队成员列表
     */
    public void loadTeamMembers(final TeamMembersCallback<List<TeamMember>> callback) {
        // On success a null result is stored as an empty list, so teamMembers becomes non-null and
        // sendMessage treats the members as loaded. On failure the old value stays. The callback
        // always receives the raw result and code, null included.
        NimManager.getTeamProvider().fetchTeamMembers(sessionId, new TeamMembersCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result, int code) {
                if (success) {
                    if (result != null) {
                        teamMembers = result;
                    } else {
                        teamMembers = new ArrayList<>();
                    }
                }
                if (callback != null) {
                    callback.onResult(success, result, code);
                }
            }
        });
    }
}
