/*
 * Message attachment for a comment event: an int event type plus an Info record of comment, source
 * and user strings, turned into JSON by Gson.
 */
package com.dravilor.android.neteaseim.business.session.extension;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * 话题、动态等的评论消息，eventType 为事件类型
 */
public class MessageCommonCommentAttachment implements MsgAttachment {
    private int eventType;
    private Info commonInfo;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Info getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(Info commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public String toJson(boolean send) {
        // JSON keys come from field names, such as eventType and commonInfo with its nested
        // fields. A null commonInfo is left out, because Gson skips nulls by default, and the send
        // flag is ignored.
        return new Gson().toJson(this);
    }

    public static class Info implements Serializable {
        public String commentId;
        public String content;
        public String sourceId;
        public String sourceName;
        public String time;
        public String toContent;
        public String userHeader;
        public String userId;
        public String userNick;
    }
}
