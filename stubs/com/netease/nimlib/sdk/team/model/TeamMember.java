// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;
import java.util.Map;

public class TeamMember implements Serializable {
    private String account;
    private TeamMemberType type = TeamMemberType.Normal;
    private String teamNick;
    private boolean mute;
    private Map<String, Object> extension;

    public String getAccount() { return account; }

    public TeamMemberType getType() { return type; }

    public String getTeamNick() { return teamNick; }

    public boolean isMute() { return mute; }

    public Map<String, Object> getExtension() { return extension; }
}
