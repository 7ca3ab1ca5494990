// Replacement for the Netroid HTTP library: names the cache of a network (downloads are not cached).
package com.duowan.mobile.netroid.cache;

import java.io.File;

public class DiskCache {
    private final String name;
    private final File directory;

    public DiskCache(String name, File directory) {
        this.name = name;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public File getDirectory() {
        return directory;
    }
}
