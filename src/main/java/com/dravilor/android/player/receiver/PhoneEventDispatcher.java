/*
 * Turns the system call state into a two-value event for registered observers. init attaches one
 * phone state listener, always on the main thread. Its callbacks go through onCallState, which
 * maps idle to STATE_IDLE and any other state to STATE_BUSY, then passes the value to the observer
 * list.
 */
package com.dravilor.android.player.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话状态分发：0 通话结束（空闲），1 来电或通话中
 */
public class PhoneEventDispatcher {
    public static final int STATE_IDLE = 0;
    public static final int STATE_BUSY = 1;

    private static final PhoneEventDispatcher INSTANCE = new PhoneEventDispatcher();

    public static PhoneEventDispatcher getInstance() {
        return INSTANCE;
    }

    private final List<ReceiverCallback<Integer>> observers = new ArrayList<>();
    /**
     * Set only after listen has succeeded, so a failed attempt can be retried by a later init.
     */
    private boolean listening;

    /**
     * 开始监听电话状态；没有读取电话状态的权限时不监听
     */
    public void init(final Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 电话状态回调绑定在创建监听器的线程上，放到主线程创建
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    init(context);
                }
            });
            return;
        }
        // Repeated init calls after a success return here, so only one listener is attached.
        if (listening) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        // Without the phone state permission, listen throws a SecurityException; it is swallowed
        // and listening stays false.
        try {
            tm.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    onCallState(state);
                }
            }, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        } catch (RuntimeException ignored) {
        }
    }

    public void registerObserver(ReceiverCallback<Integer> observer, boolean register) {
        ListenerHelper.updateListener(observers, observer, register);
    }

    public void onCallState(int callState) {
        // Example: CALL_STATE_RINGING and CALL_STATE_OFFHOOK both become 1, and CALL_STATE_IDLE
        // becomes 0.
        ListenerHelper.notifyListeners(observers, callState == TelephonyManager.CALL_STATE_IDLE ? STATE_IDLE : STATE_BUSY);
    }
}
