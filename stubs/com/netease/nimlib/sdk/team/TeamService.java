// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers at once from NimStore, so every future is already done; muteTeam only changes the cached
 * Team and tells team-update observers synchronously, with no server request.
 */
public class TeamService {
    // the SDK's code for a team that does not exist
    private static final int TEAM_NOT_FOUND = 803;

    public Team queryTeamBlock(String teamId) {
        return NimStore.get().team(teamId);
    }

    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = NimStore.get().team(teamId);
        return team == null ? InvocationFuture.<Team>failure(TEAM_NOT_FOUND) : InvocationFuture.success(team);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (NimStore.get().team(teamId) == null) return InvocationFuture.failure(TEAM_NOT_FOUND);
        return InvocationFuture.success((List<TeamMember>) new ArrayList<>(NimStore.get().members(teamId)));
    }

    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return NimStore.get().member(teamId, account);
    }

    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        Team team = NimStore.get().team(teamId);
        if (team == null) return InvocationFuture.failure(TEAM_NOT_FOUND);
        team.setMessageNotifyType(notifyType);
        NimStore.notify(NimStore.get().teamUpdateObservers, Arrays.asList(team));
        return InvocationFuture.success(null);
    }
}
