/*
 * Host hooks for the message list; SessionHistoryController calls interceptMessage to filter both
 * loaded history and new messages.
 */
package com.dravilor.android.neteaseim.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息列表的宿主
 */
public interface SessionMessageListener {
    // 是否可查看历史消息
    boolean isHistorySupported();

    // 返回 true 表示消息不进入列表
    boolean interceptMessage(IMMessage message);

    void onMessageDeleted(IMMessage message);

    void onHistoryCleared();

    void onSessionChanged();
}
