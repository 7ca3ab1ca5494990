/*
 * Holds two independent lists, markers of StoryMarkerBean and tags of StoryTagBean, behind plain
 * getters and setters; each setter stores the list reference it is given, so later changes to that
 * list show through the getter.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.StoryMarkerBean;
import com.dravilor.mobile.model.bean.StoryTagBean;

import java.io.Serializable;
import java.util.List;

public class TagResponse extends BaseResponse implements Serializable {

    private List<StoryMarkerBean> markers;

    private List<StoryTagBean> tags;

    public List<StoryMarkerBean> getMarkers() {
        return markers;
    }

    public void setMarkers(List<StoryMarkerBean> markers) {
        this.markers = markers;
    }

    public List<StoryTagBean> getTags() {
        return tags;
    }

    public void setTags(List<StoryTagBean> tags) {
        this.tags = tags;
    }
}
