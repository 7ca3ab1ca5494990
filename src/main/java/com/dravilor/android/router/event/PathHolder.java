/*
 * Carries one path, set in the constructor and read through getPath.
 */
package com.dravilor.android.router.event;

public class PathHolder {
    private String path;
    public PathHolder(String path) {
        this.path = path;
    }
    public String getPath(){
        return path;
    }
}
