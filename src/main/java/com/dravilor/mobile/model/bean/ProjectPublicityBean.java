/*
 * Holds a project's publicity data: ids and names for the project and item, plus a list of
 * DisclosureListBean entries. Setters are declared before getters, and there is no other logic.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectPublicityBean implements Serializable {
    private String projectId;
    private String itemId;
    private String projectName;
    private String projectItemName;
    /**
     * The list is stored and returned as the same reference, so edits made through
     * getDisclosureList change this bean's contents; it is null until set.
     */
    private List<DisclosureListBean> disclosureList;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectItemName(String projectItemName) {
        this.projectItemName = projectItemName;
    }

    public void setDisclosureList(List<DisclosureListBean> disclosureList) {
        this.disclosureList = disclosureList;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectItemName() {
        return projectItemName;
    }

    public List<DisclosureListBean> getDisclosureList() {
        return disclosureList;
    }
}
