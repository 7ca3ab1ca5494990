/*
 * Serializable pair of progress and description strings, fixed at construction because no setters
 * exist.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ProjectStateBean implements Serializable {

    /**
     * Neither argument is checked, so either may be null.
     */
    public ProjectStateBean(String progress, String description) {
        this.progress = progress;
        this.description = description;
    }

    private String progress;

    public String getProgress() {
        return progress;
    }
    private String description;

    public String getDescription() {
        return description;
    }
}
