/*
 * Receives revoke notifications from the SDK and turns each one into a tip message in its session
 * through SessionTipSender, passing along the account that did the revoke.
 */
package com.dravilor.android.neteaseim.notify;

import com.dravilor.android.neteaseim.business.session.helper.SessionTipSender;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

/**
 * 撤回消息通知观察者
 *
 */

public class RevokeMessageObserver implements Observer<Object> {
    @Override
    public void onEvent(Object o) {
        // The cast throws ClassCastException if an event of another type arrives.
        onRevokeMessage((RevokeMsgNotification) o);
    }

    /**
     * 处理撤回消息
     *
     * @param notification
     */
    public void onRevokeMessage(RevokeMsgNotification notification) {
        // Notifications that are null or have no message are dropped.
        if (notification == null || notification.getMessage() == null) {
            return;
        }

        SessionTipSender.getInstance().sendTipMessage(notification.getMessage(), notification.getRevokeAccount());
    }

}
