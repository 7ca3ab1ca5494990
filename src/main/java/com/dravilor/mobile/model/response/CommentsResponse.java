/*
 * Extends ResultsResponse with the same type parameter B and adds one String, commentWarning,
 * through a plain getter and setter.
 */
package com.dravilor.mobile.model.response;

/**
 * 评论响应
 */
public class CommentsResponse<B> extends ResultsResponse<B> {

    /**
     * 评论警告
     */
    private String commentWarning;
    public String getCommentWarning() {
        return commentWarning;
    }
    public void setCommentWarning(String commentWarning) {
        this.commentWarning = commentWarning;
    }
}
