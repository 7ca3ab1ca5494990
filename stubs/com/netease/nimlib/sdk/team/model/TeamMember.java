// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;
import java.util.Map;

public class TeamMember implements Serializable {
    private final String tid;
    private String account;
    private TeamMemberType type = TeamMemberType.Normal;
    private String teamNick;
    private boolean mute;
    private Map<String, Object> extension;

    /** A member of team tid; the data folder gives the rest (NimStore). */
    public TeamMember(String tid) {
        this.tid = tid;
    }

    public String getAccount() { return account; }

    public TeamMemberType getType() { return type; }

    public String getTeamNick() { return teamNick; }

    public boolean isMute() { return mute; }

    public Map<String, Object> getExtension() { return extension; }
}
