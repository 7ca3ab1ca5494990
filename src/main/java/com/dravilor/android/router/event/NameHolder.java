/*
 * Carries one name, set in the constructor and read through getName.
 */
package com.dravilor.android.router.event;

public class NameHolder {
    private String name;
    public NameHolder(String name) {
        this.name = name;
    }
    public String getName(){
        return name;
    }
}
