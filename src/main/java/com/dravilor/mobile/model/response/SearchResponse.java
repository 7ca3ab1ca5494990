package com.dravilor.mobile.model.response;

import java.util.List;
import com.dravilor.mobile.model.bean.UserBean;
public class SearchResponse extends BaseResponse {

    private String page;

    public String getPage() {
        return page;
    }
    private List<UserBean> user;

    public List<UserBean> getUser() {
        return user;
    }
}
