// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamServiceObserver {
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        NimStore.register(NimStore.get().teamUpdateObservers, observer, register);
    }

    /** A team's members are those of the data folder: they don't change, so there is nothing to tell. */
    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
    }
}
