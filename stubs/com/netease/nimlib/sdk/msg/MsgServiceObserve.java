// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<? super RevokeMsgNotification>> revokeObservers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimStore.register(NimStore.get().receiveObservers, observer, register);
    }

    public void observeRevokeMessage(Observer<? super RevokeMsgNotification> observer, boolean register) {
        NimStore.register(revokeObservers, observer, register);
    }
}
