/*
 * Holds one creator entry and a list of member entries, both of the nested CrowdMemberItem type,
 * with the creator kept apart from the members list.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class CrowdMemberListBean {

    private CrowdMemberItem creator;
    
    private List<CrowdMemberItem> members;

    public CrowdMemberItem getCreator() {
        return creator;
    }

    public void setCreator(CrowdMemberItem creator) {
        this.creator = creator;
    }

    public List<CrowdMemberItem> getMembers() {
        return members;
    }

    public void setMembers(List<CrowdMemberItem> members) {
        this.members = members;
    }
    
    
    
    
    


    /**
     * Being a static nested class, it can be created without an enclosing CrowdMemberListBean
     * instance.
     */
    public static class CrowdMemberItem implements Serializable {
    }
}
