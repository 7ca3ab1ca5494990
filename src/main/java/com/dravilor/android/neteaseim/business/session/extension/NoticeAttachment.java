/*
 * Carries a team notice type and a Notice payload of id and tips, and turns both into JSON through
 * Gson whatever the send flag. NoticeMessageViewHolder reads the attachment back and shows only
 * the payload's tips, so that field decides what appears in the chat list.
 */
package com.dravilor.android.neteaseim.business.session.extension;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * 群公告消息：messageType 1 项目更新，2 话题，3 公示，4 链接
 */
public class NoticeAttachment implements MsgAttachment {
    private String messageType;
    private Notice notice;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    @Override
    public String toJson(boolean send) {
        return new Gson().toJson(this);
    }

    /**
     * Nested payload. A null Notice leaves the whole notice field null in the attachment.
     */
    public static class Notice implements Serializable {
        public String id;
        public String tips;
    }
}
