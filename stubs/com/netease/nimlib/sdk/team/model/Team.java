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
    private boolean myTeam = true;

    public Team(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public String getCreator() { return creator; }

    public void setCreator(String creator) { this.creator = creator; }

    public String getIntroduce() { return introduce; }

    public void setIntroduce(String introduce) { this.introduce = introduce; }

    public String getAnnouncement() { return announcement; }

    public void setAnnouncement(String announcement) { this.announcement = announcement; }

    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }

    public String getExtServer() { return extServer; }

    public void setExtServer(String extServer) { this.extServer = extServer; }

    public TeamTypeEnum getType() { return type; }

    public int getMemberCount() { return NimStore.get().members(id).size(); }

    public boolean isMyTeam() { return myTeam; }

    public void setMyTeam(boolean myTeam) { this.myTeam = myTeam; }

    public TeamMessageNotifyTypeEnum getMessageNotifyType() { return messageNotifyType; }

    public void setMessageNotifyType(TeamMessageNotifyTypeEnum type) { this.messageNotifyType = type; }
}
