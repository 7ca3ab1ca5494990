/*
 * Serializable home-page payload whose fields are all public and mutable. The banner lists share
 * BannerConfig, and the two story lists share StoryBean. Nothing sets the lists up, so an absent
 * list is null rather than empty.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class HomeDataV4Bean implements Serializable {

    public List<HomeTag> homeTag;
    public String searchKey;
    public List<BannerConfig> firstBanner;
    public List<BannerConfig> secondBanner;
    public List<StoryBean> projectList;
    public List<HomeDataV4Bean.ModuleName> moduleNameList;
    public List<StoryBean> preShowList;
    public List<BannerConfig> flowBanner;
    public List<Post> postList;

    public static class ModuleName implements Serializable {
    

        /**
         * index is an int and reads 0 when unset, so an unset entry cannot be told apart from one
         * at index 0.
         */
        public int index;
        public String code;
        public String title;
        public String subTitle;
    }

    public static class HomeTag implements Serializable {
    

        public String type;
        public String id;
        public String name;
    }

    public static class BannerConfig implements Serializable {
    

        public String actType;
        public String actValue;
        public String pic;
    }

    public static class Post implements Serializable {
    

        /**
         * Several picture fields sit side by side, and this class does not choose among them.
         */
        public String coverPic;
        public String image;
        public String projectPic;
        public String productPic;
        public String forumPic;
        public String id;
        public String userHeader;
        public String userNick;
        public String subject;
    }
}
