/*
 * One group in a member list: a group label plus the SDK TeamMember objects in it; users is
 * returned as stored and may be null.
 */
package com.dravilor.android.neteaseim.business.team.model;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 成员列表的一组：组名与组内成员
 */
public class TypeUserBean {
    private String type;
    private List<TeamMember> users;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TeamMember> getUsers() {
        return users;
    }

    public void setUsers(List<TeamMember> users) {
        this.users = users;
    }
}
