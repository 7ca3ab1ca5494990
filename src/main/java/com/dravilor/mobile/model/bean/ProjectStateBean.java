package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ProjectStateBean implements Serializable {

    private String progress;

    public String getProgress() {
        return progress;
    }
    private String description;

    public String getDescription() {
        return description;
    }
}
