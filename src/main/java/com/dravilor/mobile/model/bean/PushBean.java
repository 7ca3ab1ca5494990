package com.dravilor.mobile.model.bean;

import org.json.JSONObject;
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
    private JSONObject info;

    public JSONObject getInfo() {
        return info;
    }
}
