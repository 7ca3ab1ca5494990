// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomServiceObserver {
    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new ArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> messageObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        NimStore.register(statusObservers, observer, register);
    }

    /**
     * Kick-out observers are kept but never called, since nothing in this stub raises a kick-out
     * event.
     */
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NimStore.register(kickOutObservers, observer, register);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NimStore.register(messageObservers, observer, register);
    }

    void notifyStatus(ChatRoomStatusChangeData data) {
        NimStore.notify(statusObservers, data);
    }

    void notifyMessages(List<ChatRoomMessage> messages) {
        NimStore.notify(messageObservers, messages);
    }
}
