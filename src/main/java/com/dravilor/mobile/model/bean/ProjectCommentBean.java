/*
 * Holds one comment as four string fields, each read or replaced through its own getter and
 * setter.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ProjectCommentBean implements Serializable {

    /**
     * Fields and accessors keep the underscore form, such as getComments_nick, so anything that
     * looks them up by name must use that exact spelling.
     */
    private String comments_nick;
    private String comments_header;
    /**
     * The time is kept as text and never parsed, so its format is whatever was stored.
     */
    private String comments_create_time;
    private String comments_content;

    public String getComments_nick() {
        return comments_nick;
    }

    public void setComments_nick(String comments_nick) {
        this.comments_nick = comments_nick;
    }

    public String getComments_header() {
        return comments_header;
    }

    public void setComments_header(String comments_header) {
        this.comments_header = comments_header;
    }

    public String getComments_create_time() {
        return comments_create_time;
    }

    public void setComments_create_time(String comments_create_time) {
        this.comments_create_time = comments_create_time;
    }

    public String getComments_content() {
        return comments_content;
    }

    public void setComments_content(String comments_content) {
        this.comments_content = comments_content;
    }
}
