/*
 * Lets listeners register for user-info change events and delivers each event on the main thread
 * through a Handler. The listener list is guarded by this object's lock.
 */
package com.dravilor.android.neteaseim.userinfo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * UserInfoChangeListener的通知器，为了确保被通知方在UI线程
 *
 */

public class UserInfoChangeNotifier {
    private List<UserInfoChangeListener> listeners;

    private Handler handler;

    public UserInfoChangeNotifier(Context context) {
        this.listeners = new ArrayList<>();
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * onOff true adds and false removes, and null is ignored; adding a listener twice means two
     * calls per event, and each remove drops one occurrence.
     */
    public synchronized void registerListener(UserInfoChangeListener listener, boolean onOff) {
        if (listener != null) {
            if (onOff) {
                listeners.add(listener);
            } else {
                listeners.remove(listener);
            }
        }
    }

    public synchronized void notifyUserInfoChanged(final List<String> accounts) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<UserInfoChangeListener> snapshot;
                synchronized (UserInfoChangeNotifier.this) {
                    // Copying under the lock lets a listener register or unregister from inside
                    // its callback without disturbing this loop.
                    snapshot = new ArrayList<>(listeners);
                }
                for (UserInfoChangeListener listener : snapshot) {
                    // The caller's list is passed on as it is, not copied.
                    listener.onUserInfoChanged(accounts);
                }
            }
        });
    }
}
