/*
 * Serializable comment page: a public comm_num next to a getter-only list of ProjectCommentBean.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class CommentsBean implements Serializable {

    public int comm_num;
    private List<ProjectCommentBean> comments;

    public List<ProjectCommentBean> getComments() {
        return comments;
    }
}
