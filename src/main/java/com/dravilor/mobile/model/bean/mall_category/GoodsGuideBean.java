/*
 * Serializable shopping-guide page: page id, picture, title and subtitle, plus label groups in
 * which each TagBean has a type string and a list of TagItem names.
 */
package com.dravilor.mobile.model.bean.mall_category;

import java.util.List;
import java.io.Serializable;

public class GoodsGuideBean implements Serializable {

    private List<GoodsGuideBean.TagBean> labelInfo;

    public List<GoodsGuideBean.TagBean> getLabelInfo() {
        return labelInfo;
    }
    private String pageId;

    public String getPageId() {
        return pageId;
    }

    private String pic;
    private String pageTitle;
    private String pageSubTitle;

    public String getPic() {
        return pic;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageSubTitle() {
        return pageSubTitle;
    }

    /**
     * TagBean and TagItem use public fields with no getters, unlike the outer class.
     */
    public static class TagBean implements Serializable {
    

        public String type;
        public List<TagItem> items;
    }

    public static class TagItem implements Serializable {
        public String name;
    }
}
