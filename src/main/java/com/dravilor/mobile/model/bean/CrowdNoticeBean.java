/*
 * Serializable notice record holding the notice text with crowdId, userId, nick, header, admin
 * markers and createTime. All of its fields are getter-only Strings that stay null until filled
 * reflectively or by deserialization.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class CrowdNoticeBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
    private String crowdId;

    public String getCrowdId() {
        return crowdId;
    }
    private String superAdmin;

    public String getSuperAdmin() {
        return superAdmin;
    }
    private String admin;

    public String getAdmin() {
        return admin;
    }
    private String userId;

    public String getUserId() {
        return userId;
    }
    /**
     * sort is a String, so ordering by its text puts "10" before "9".
     */
    private String sort;

    public String getSort() {
        return sort;
    }
    private String nick;

    public String getNick() {
        return nick;
    }
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
    private String notice;

    public String getNotice() {
        return notice;
    }
    private String header;

    public String getHeader() {
        return header;
    }
}
