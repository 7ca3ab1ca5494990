/*
 * Serializes a notification-centre entry to JSON for the IM SDK by handing the whole object, with
 * its title, content and url, to a new Gson; the send flag does not change the output.
 */
package com.dravilor.android.neteaseim.business.session.extension;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 通知中心的通知消息
 */
public class MessageNoticeAttachment implements MsgAttachment {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        return new Gson().toJson(this);
    }
}
