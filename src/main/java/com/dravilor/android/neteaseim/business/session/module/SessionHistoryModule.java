/*
 * Holds the fixed context of one chat session: host activity, peer account, session type and
 * message listener. It also holds two mutable slots: the chat-room id and the sender that the
 * input panel calls.
 */
package com.dravilor.android.neteaseim.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 一个会话的上下文：所在界面、会话对象、发送者
 */
public class SessionHistoryModule {
    /**
     * Returns true when the message was accepted. Only then does SessionInputModule clear the
     * input box.
     */
    public interface MessageSender {
        boolean sendMessage(IMMessage message);
    }

    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final SessionMessageListener listener;
    // 聊天室id，仅聊天室会话使用
    public String roomId;
    /**
     * Null until a host assigns it. While it is null, SessionInputModule.sendMessage builds the
     * message but drops it.
     */
    public MessageSender messageSender;

    public SessionHistoryModule(Activity activity, String account, SessionTypeEnum sessionType, SessionMessageListener listener) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.listener = listener;
        // For a chat room the account itself is the room id, so roomId equals account in that
        // case.
        if (sessionType == SessionTypeEnum.ChatRoom) {
            this.roomId = account;
        }
    }
}
