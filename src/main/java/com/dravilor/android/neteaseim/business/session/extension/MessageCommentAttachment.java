/*
 * Message attachment carrying an id and a comment bean, turned into JSON by Gson for the SDK.
 */
package com.dravilor.android.neteaseim.business.session.extension;

import com.dravilor.mobile.model.bean.CommentMessageBean;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 项目评论的回复消息：id 为项目id
 */
public class MessageCommentAttachment implements MsgAttachment {
    private String id;
    private CommentMessageBean commentMessageBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CommentMessageBean getCommentMessageBean() {
        return commentMessageBean;
    }

    public void setCommentMessageBean(CommentMessageBean commentMessageBean) {
        this.commentMessageBean = commentMessageBean;
    }

    @Override
    public String toJson(boolean send) {
        // Gson writes every non-transient field under its Java name, id and commentMessageBean.
        // The send flag is ignored, so both cases give the same JSON.
        return new Gson().toJson(this);
    }
}
