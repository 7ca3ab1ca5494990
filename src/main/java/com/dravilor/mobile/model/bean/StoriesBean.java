/*
 * Serializable page of stories: a list of StoryBean plus an int total count, both read-only.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class StoriesBean implements Serializable {

    private List<StoryBean> data;

    public List<StoryBean> getData() {
        return data;
    }
    private int total;

    public int getTotal() {
        return total;
    }
}
