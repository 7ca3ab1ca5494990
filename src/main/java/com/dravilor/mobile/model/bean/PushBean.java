/*
 * Serializable push message: a type, an id and a fastjson JSONObject of extra info, plus an int
 * source that has only a setter.
 */
package com.dravilor.mobile.model.bean;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;

public class PushBean implements Serializable {

    private int from;

    public void setFrom(int from) {
        this.from = from;
    }
    private String type;

    public String getType() {
        return type;
    }
    private String id;

    public String getId() {
        return id;
    }
    /**
     * Free-form JSON payload; fastjson's JSONObject is itself Serializable, so the whole bean can
     * be serialized.
     */
    private JSONObject info;

    public JSONObject getInfo() {
        return info;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(JSONObject info) {
        this.info = info;
    }
}
