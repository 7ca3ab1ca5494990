/*
 * A process-wide singleton, created on the first getInstance call, that passes messages and text
 * to every registered listener in the order they were registered.
 */
package com.dravilor.android.neteaseim.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListenerRegistry {

    private List<MessageListener> listeners = new ArrayList<>();
    private static MessageListenerRegistry instance;

    public static MessageListenerRegistry getInstance() {
        if (instance == null) {
            instance = new MessageListenerRegistry();
        }
        return instance;
    }

    /**
     * The flag chooses between adding and removing. Adding the same listener twice makes it run
     * twice. Removing takes out only one of those entries.
     */
    public void registerListener(MessageListener listener, boolean register) {
        if (register) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    public void notifyMessage(IMMessage message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    public void notifyText(String text) {
        for (MessageListener listener : listeners) {
            listener.onText(text);
        }
    }

    public interface MessageListener {
        void onText(String text);

        void onMessage(IMMessage message);
    }
}
