/*
 * Serializable model of a team member's extension data: the role code plus name, real name and
 * mobile strings, all set through plain setters with no validation. An unset role reads as 0,
 * which the documented codes treat as an ordinary user.
 */
package com.dravilor.android.neteaseim.business.team.model;

import java.io.Serializable;

/**
 * 群成员扩展字段中的角色：99 群主（超级管理员），1 项目客服，0 普通用户，其他为管理角色
 */
public class TeamMemberRoleExtension implements Serializable {
    private int role;
    private String name;
    private String realname;
    private String mobile;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
