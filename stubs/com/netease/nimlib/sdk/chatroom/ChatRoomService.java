// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rooms live in this process: the user is the only member, messages go back to the room's observers. */
public class ChatRoomService {
    private final Map<String, List<ChatRoomMember>> rooms = new HashMap<>();

    /**
     * Unlike the real SDK, retryCount, the avatar and the extension are ignored, and entering
     * again replaces the room's member list with this user alone.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String account = NimStore.get().account;
        if (TextUtils.isEmpty(account)) {
            return AbortableFuture.of(InvocationFuture.<EnterChatRoomResultData>failure(1000));
        }
        ChatRoomMember me = new ChatRoomMember(data.getRoomId(), account);
        if (data.getNick() != null) me.setNick(data.getNick());
        List<ChatRoomMember> members = new ArrayList<>();
        members.add(me);
        rooms.put(data.getRoomId(), members);
        NIMClient.getService(ChatRoomServiceObserver.class)
                .notifyStatus(new ChatRoomStatusChangeData(StatusCode.LOGINED, data.getRoomId()));
        return AbortableFuture.of(InvocationFuture.success(
                new EnterChatRoomResultData(data.getRoomId(), new ChatRoomInfo(data.getRoomId(), members.size()), me)));
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        List<ChatRoomMember> members = rooms.get(roomId);
        if (members == null) return InvocationFuture.failure(404);
        return InvocationFuture.success(new ChatRoomInfo(roomId, members.size()));
    }

    public int getEnterErrorCode(String roomId) {
        return rooms.containsKey(roomId) ? 0 : 404;
    }

    public void exitChatRoom(String roomId) {
        rooms.remove(roomId);
    }

    /**
     * The resend flag is ignored, and the message comes straight back to this process's room
     * message observers.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        if (!rooms.containsKey(message.getSessionId())) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failure(13002);
        }
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(ChatRoomServiceObserver.class).notifyMessages(Arrays.asList(message));
        return InvocationFuture.success(null);
    }
}
