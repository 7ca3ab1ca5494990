// Stand-in for the Getui push SDK: a push tag (a name).
package com.igexin.sdk;

public class Tag {
    public void setName(String name) {
    }
}
