/*
 * Serializable holder of a single name string, exposed read-only.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class HotWord implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
