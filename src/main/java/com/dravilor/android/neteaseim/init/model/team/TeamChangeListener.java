/*
 * Callbacks for updated team data, one team or a batch.
 */
package com.dravilor.android.neteaseim.init.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 群资料变动观察者
 */
public interface TeamChangeListener {
    void onTeamUpdated(Team team);

    void onTeamsUpdated(List<Team> teams);
}
