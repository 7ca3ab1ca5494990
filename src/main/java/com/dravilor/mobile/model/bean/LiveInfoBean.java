/*
 * Extends BaseResponse with public fields: a list of Data entries plus a name, a mobilePic and an
 * int isPause. Each Data entry in turn holds a list of VideoList items, so the values nest three
 * levels deep. string() hands this whole object to GsonUtils.toJson2 and returns its result.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.common.util.GsonUtils;
import com.dravilor.mobile.model.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class LiveInfoBean extends BaseResponse implements Serializable {
    /**
     * Data and VideoList implement Serializable, so this list and its nested lists can be
     * serialized along with the enclosing object.
     */
    public List<Data> data;
    public String mobilePic;
    public String name;
    public int isPause;

    public String string() {
        return GsonUtils.toJson2(this);
    }

    public static class VideoList implements Serializable {
        public String id;
        public String liveId;
        public String name;
        public String url;
        public String cid;
        public String vid;
    }

    public static class Data implements Serializable {

        public String address;
        /**
         * Time values here are long, unlike the string dates used by other beans in this package.
         */
        public long ctime;
        public long endTime;
        public long gmtCreate;
        public long gmtModified;
        public String httpPullUrl;
        public String id;
        public int isDelete;
        public String name;
        public String projectId;
        public String projectName;
        public long realEndTime;
        public long realStartTime;
        public String roleJson;
        public long roomId;
        public String showName;
        public int showStatus;
        public long startTime;
        public String picUrl;

        public String hlsPullUrl;
        public String rtmpPullUrl;
        public String shortUrl;
        public String pushUrl;
        public List<VideoList> videoList;

        public String anchorId;
        public int version;
        public int channnelStatus;
        public String operator;
        public String header;
        public String cid;
        public String nick;

    }
}
