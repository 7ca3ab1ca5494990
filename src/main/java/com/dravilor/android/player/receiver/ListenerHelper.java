package com.dravilor.android.player.receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for registering and notifying {@link ReceiverCallback} lists.
 */
public class ListenerHelper {

    public static <T> void notifyListeners(List<ReceiverCallback<T>> list, T message) {
        if (list == null || list.isEmpty()) return;
        // iterate over a copy so callbacks may (un)register themselves safely
        List<ReceiverCallback<T>> result = new ArrayList<ReceiverCallback<T>>(list.size());
        result.addAll(list);
        // An exception thrown by one callback stops delivery to the callbacks after it.
        for (ReceiverCallback<T> callback : result) {
            callback.onReceive(message);
        }
    }

    /**
     * Registering the same callback twice adds it twice, so it is notified twice. Unregistering
     * removes only one occurrence.
     */
    public static <T> void updateListener(List<ReceiverCallback<T>> list, ReceiverCallback<T> callback, boolean register) {
        if (list == null || callback == null) return;
        if (register) {
            list.add(callback);
        } else {
            list.remove(callback);
        }
    }
}
