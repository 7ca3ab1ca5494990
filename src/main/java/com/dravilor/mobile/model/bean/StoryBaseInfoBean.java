/*
 * Serializable read-only basic info for a story: id, name, mobile picture link and digest text,
 * all strings with no setters.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class StoryBaseInfoBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String mobilePic;

    public String getMobilePic() {
        return mobilePic;
    }
    private String digest;

    public String getDigest() {
        return digest;
    }
}
