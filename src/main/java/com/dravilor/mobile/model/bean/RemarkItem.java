/*
 * Mutable key-value string pair, built empty and filled through setters, or created filled by the
 * two-argument constructor.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class RemarkItem implements Serializable {

    /**
     * Leaves both key and value null until they are set.
     */
    public RemarkItem() {
    }

    public RemarkItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
