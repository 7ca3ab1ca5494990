/*
 * Holds one group of search results: a type code, a title and four result lists for projects,
 * users, crowds and tags.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class SearchResultBean {

    /**
     * setType accepts any int. Nothing here checks the value against SearchType or requires the
     * matching list to be set, so the other lists may be null.
     */
    private int type;
    private String title;
    private List<StoryBean> projects;
    private List<UserBean> users;
    private List<CrowdBean> crowds;
    private List<StoryTagBean> tags;

    public List<StoryTagBean> getTags() {
        return tags;
    }

    public void setTags(List<StoryTagBean> tags) {
        this.tags = tags;
    }

    public List<CrowdBean> getCrowds() {
        return crowds;
    }

    public void setCrowds(List<CrowdBean> crowds) {
        this.crowds = crowds;
    }

    public List<StoryBean> getProjects() {
        return projects;
    }

    public void setProjects(List<StoryBean> projects) {
        this.projects = projects;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Int codes 1 to 4 in a final holder, compared with getType; for example getType() ==
     * SearchType.user_type holds when type is 3.
     */
    public static final class SearchType {
        public static final int project_type = 1;
        public static final int crowd_type = 2;
        public static final int user_type = 3;
        public static final int tag_type = 4;
    }
}
