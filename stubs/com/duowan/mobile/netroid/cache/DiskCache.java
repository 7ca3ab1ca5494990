// Replacement for the Netroid HTTP library: names the cache of a network (downloads are not cached).
package com.duowan.mobile.netroid.cache;

import java.io.File;

public class DiskCache {
    private final String name;

    public DiskCache(String name, File directory) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
