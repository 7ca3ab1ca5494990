/*
 * Pairs a project state with a list of stories and, unlike its neighbours, does not implement
 * Serializable.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class ProjectAreaListBean {

    private ProjectStateBean state;
    private List<StoryBean> projectList;

    /**
     * The only constructor, so both values are supplied at creation. The list reference is stored
     * as given, so later changes the caller makes to it show through getProjectList.
     */
    public ProjectAreaListBean(ProjectStateBean state, List<StoryBean> projectList) {
        this.state = state;
        this.projectList = projectList;
    }

    public ProjectStateBean getState() {
        return state;
    }

    public void setState(ProjectStateBean state) {
        this.state = state;
    }

    public List<StoryBean> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<StoryBean> projectList) {
        this.projectList = projectList;
    }
}
