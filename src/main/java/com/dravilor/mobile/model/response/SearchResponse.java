/*
 * Search response grouping three read-only result lists (users, projects as StoryBean, and crowds)
 * under one page number.
 */
package com.dravilor.mobile.model.response;

import java.util.List;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
public class SearchResponse extends BaseResponse {

    /**
     * One page number covers all three lists.
     */
    private int page;

    public int getPage() {
        return page;
    }
    private List<UserBean> user;

    public List<UserBean> getUser() {
        return user;
    }
    private List<StoryBean> project;

    public List<StoryBean> getProject() {
        return project;
    }
    private List<CrowdBean> crowd;

    public List<CrowdBean> getCrowd() {
        return crowd;
    }
}
