/*
 * Callbacks receiving lists of team members that were added to or removed from teams.
 */
package com.dravilor.android.neteaseim.init.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群成员变动观察者
 */
public interface TeamMemberChangeListener {
    void onTeamMembersAdded(List<TeamMember> members);

    void onTeamMembersRemoved(List<TeamMember> members);
}
