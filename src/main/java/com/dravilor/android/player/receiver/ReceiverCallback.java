package com.dravilor.android.player.receiver;

import java.io.Serializable;

/**
 * Callback that receives messages of type {@code T}.
 *
 * @param <T> message type
 */
public interface ReceiverCallback<T> extends Serializable {

    void onReceive(T message);
}
