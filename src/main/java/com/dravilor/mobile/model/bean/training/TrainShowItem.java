/*
 * Public-field record pairing a project picture and URL with a show flag.
 */
package com.dravilor.mobile.model.bean.training;

/**
 * 培训数据结构
 */
public class TrainShowItem {

    public String projectPic;
    public String projectUrl;
    public boolean show;


}
