/*
 * Callbacks invoked with the chat room member who entered or left.
 */
package com.dravilor.android.neteaseim.manager.chatroom.listener;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 聊天室成员进出的观察者
 */
public interface ChatRoomMemberListener {
    void onMemberIn(ChatRoomMember member);

    void onMemberExit(ChatRoomMember member);
}
