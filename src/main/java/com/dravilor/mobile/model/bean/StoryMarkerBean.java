/*
 * Carries one marker's id, name and type as strings, and groups four int constants in the nested
 * Type interface.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class StoryMarkerBean implements Serializable {
    private String id;
    private String markerName;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public String getId() {
        return id;
    }

    public String getMarkerName() {
        return markerName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These constants are ints while the type field is a String, so matching one against the other
     * takes a conversion.
     */
    public interface Type {
        int type_1 = 1;
        int type_2 = 2;
        int type_3 = 3;
        int type_4 = 4;
    }
}
