/*
 * Serializable model of a team's server-side extension data, holding the linked crowd and project,
 * the team type and the members offered for direct one-to-one chat. Fields are set through
 * setters, and getDirectChatMembers never returns null. The nested DirectChatMember holds each
 * listed member's account, nickname, header and role.
 */
package com.dravilor.android.neteaseim.business.team.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群的服务端扩展字段（extServer）：对应的社群、项目与可直接私聊的成员
 */
public class TeamExtension implements Serializable {
    private String crowdID;
    // 1 项目群（路演群），其他为普通群
    private int type;
    private String projectId;
    private String projectName;
    /**
     * May stay null when the data carries no member list, so read it through getDirectChatMembers
     * rather than directly.
     */
    private List<DirectChatMember> directChatMembers;

    public String getCrowdID() {
        return crowdID;
    }

    public void setCrowdID(String crowdID) {
        this.crowdID = crowdID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public List<DirectChatMember> getDirectChatMembers() {
        // Returns a fresh empty list when nothing is stored, so callers can iterate without a null
        // check, but anything added to that empty list is discarded; use setDirectChatMembers to
        // store a list.
        return directChatMembers == null ? new ArrayList<DirectChatMember>() : directChatMembers;
    }

    public void setDirectChatMembers(List<DirectChatMember> directChatMembers) {
        this.directChatMembers = directChatMembers;
    }

    /**
     * 快速私聊的群成员（群主、项目客服等）
     */
    public static class DirectChatMember implements Serializable {
        private String accid;
        private String nick;
        private String header;
        private int role;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }
}
