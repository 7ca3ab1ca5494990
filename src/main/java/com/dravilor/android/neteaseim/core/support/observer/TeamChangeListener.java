/*
 * Callbacks for team data changes, covering either a batch of teams or a single team.
 */
package com.dravilor.android.neteaseim.core.support.observer;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 讨论组资料变化的观察者
 */
public interface TeamChangeListener {
    void onTeamsChanged(List<Team> teams);

    void onTeamChanged(Team team);
}
