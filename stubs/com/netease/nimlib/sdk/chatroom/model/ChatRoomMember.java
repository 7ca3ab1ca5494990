// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;

public class ChatRoomMember implements Serializable {
    private final String roomId;
    private final String account;
    private String nick;
    private MemberType memberType = MemberType.NORMAL;

    public ChatRoomMember(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
        this.nick = account;
    }

    public String getRoomId() { return roomId; }

    public String getAccount() { return account; }

    public String getNick() { return nick; }

    public void setNick(String nick) { this.nick = nick; }

    public MemberType getMemberType() { return memberType; }
}
