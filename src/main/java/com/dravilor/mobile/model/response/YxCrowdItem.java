/*
 * Describes one group as private fields behind plain getters and setters, with no logic of its
 * own. Flags such as isPartner and isGag are Strings, not booleans, so they are matched as text
 * and may be null.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.SpecialMemberBean;

import java.util.List;

public class YxCrowdItem {

    /**
     * The group's own id, kept apart from userId and yxtid; the three are separate Strings, and
     * none is derived from another.
     */
    private String id;
    private String name;
    private String userId; //群主ID
    private String yxtid; //网易云Id
    /**
     * An int, so an absent value reads as 0, the same as a real index 0.
     */
    private int groupIndex;//群序号
    private String isPartner;//是否合伙人 1(60)-合伙人 ，其他成员角色(50)
    /**
     * A free String; no allowed values are defined here, so callers compare it as text.
     */
    private String isGag;
    /**
     * setSpecialMembers stores the given list reference, and getSpecialMembers returns that same
     * list rather than a copy; it is null until set.
     */
    private List<SpecialMemberBean> specialMembers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getYxtid() {
        return yxtid;
    }

    public void setYxtid(String yxtid) {
        this.yxtid = yxtid;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(String isPartner) {
        this.isPartner = isPartner;
    }

    public String getIsGag() {
        return isGag;
    }

    public void setIsGag(String isGag) {
        this.isGag = isGag;
    }

    public List<SpecialMemberBean> getSpecialMembers() {
        return specialMembers;
    }

    public void setSpecialMembers(List<SpecialMemberBean> specialMembers) {
        this.specialMembers = specialMembers;
    }
}
