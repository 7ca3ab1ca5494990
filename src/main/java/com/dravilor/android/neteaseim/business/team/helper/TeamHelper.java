/*
 * Resolves the name shown for an account inside a team. It tries the team nickname, then the
 * contact alias, then the profile name, and finally returns the account itself, skipping empty
 * values at each step. The current user's own account is shown as "我" in member display names.
 */
package com.dravilor.android.neteaseim.business.team.helper;

import android.text.TextUtils;

import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 群成员显示名：群昵称 > 备注 > 用户昵称 > 账号
 */
public class TeamHelper {
    public static String getTeamNickName(String teamId, String account) {
        TeamMember member = NimManager.getTeamProvider().getTeamMember(teamId, account);
        // Returns null both when the member isn't found and when the nickname is empty.
        return member != null && !TextUtils.isEmpty(member.getTeamNick()) ? member.getTeamNick() : null;
    }

    public static String getTeamMemberDisplayName(String teamId, String account) {
        // Compares with NimManager's current account. A null account skips this check and falls
        // through to the lookup chain.
        if (account != null && account.equals(NimManager.getAccount())) {
            return "我";
        }
        return getDisplayName(teamId, account);
    }

    public static String getDisplayName(String teamId, String account) {
        String nick = getTeamNickName(teamId, account);
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        String alias = NimManager.getContactProvider().getAlias(account);
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        UserInfo info = NimManager.getUserInfoProvider().getUserInfo(account);
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        // Last resort. A null account therefore yields null.
        return account;
    }

    /**
     * Same chain as getDisplayName, with no special name for the current user.
     */
    public static String getDisplayNameForNotifier(String teamId, String account) {
        return getDisplayName(teamId, account);
    }
}
