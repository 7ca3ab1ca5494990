/*
 * Stores a chat-room member's type in a message's remote extension map and reads it back.
 * attachMemberType looks the member up through NimManager's member provider and writes the type's
 * int value under the key "type". getMemberType reads that same key, so the two methods depend on
 * each other's key and value type.
 */
package com.dravilor.android.neteaseim.business.chatroom.helper;

import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室消息中的成员的身份类别定义
 */
public class MessageMemberTypes {

    // extension key for remote ext
    public static final String TYPE_KEY = "dravilor_type";
    public static final String ROLE_TYPE_KEY = "dravilor_roleType";
    public static final String ROLE_NAME_KEY = "dravilor_roleName";


    public MessageMemberTypes() {}

    /**
     * Only when the member and its type are found is a new map built. Existing extension entries
     * are copied in after "type", so an existing "type" entry overrides the looked-up value. If
     * the lookup finds nothing, the message is left untouched.
     */
    public static void attachMemberType(ChatRoomMessage message, String account) {

        Map<String, Object> remoteExtMap = new HashMap<>();
        ChatRoomMember member = NimManager.getChatRoomMemberProvider().getChatRoomMember(account, NimManager.getAccount());
        if (member != null && member.getMemberType() != null) {
            remoteExtMap.put("type", member.getMemberType().getValue());
            Map<String, Object> remoteExt = message.getRemoteExtension();
            if (remoteExt != null) {
                remoteExtMap.putAll(remoteExt);
            }
            message.setRemoteExtension(remoteExtMap);
        }
    }

    /**
     * Falls back to UNKNOWN when there is no extension map or no "type" key.
     */
    public static MemberType getMemberType(ChatRoomMessage message) {
        Map<String, Object> ext = message.getRemoteExtension();
        if (ext != null && ext.containsKey("type")) {
            // The stored value must be an Integer; any other type fails here with a
            // ClassCastException.
            int value = (Integer) ext.get("type");

            return MemberType.typeOfValue(value);
        }

        return MemberType.UNKNOWN;
    }
}
