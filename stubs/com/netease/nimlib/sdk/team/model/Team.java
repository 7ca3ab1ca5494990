// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public class Team implements Serializable {
    private final String id;
    private String name;
    private String icon;
    private String creator;
    private String introduce;
    private String announcement;
    private String extension;
    private String extServer;
    private TeamTypeEnum type = TeamTypeEnum.Advanced;
    private TeamMessageNotifyTypeEnum messageNotifyType = TeamMessageNotifyTypeEnum.All;

    public Team(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getIcon() { return icon; }

    public String getCreator() { return creator; }

    public String getIntroduce() { return introduce; }

    public String getAnnouncement() { return announcement; }

    public String getExtension() { return extension; }

    public String getExtServer() { return extServer; }

    public TeamTypeEnum getType() { return type; }

    /**
     * Counts the store's member list on every call. The SDK's team returns a count it holds as a
     * field.
     */
    public int getMemberCount() { return NimStore.get().members(id).size(); }

    /** Whether the logged-in account is one of the team's members. */
    public boolean isMyTeam() { return NimStore.get().member(id, NimStore.get().account) != null; }

    public TeamMessageNotifyTypeEnum getMessageNotifyType() { return messageNotifyType; }

    public void setMessageNotifyType(TeamMessageNotifyTypeEnum type) { this.messageNotifyType = type; }
}
