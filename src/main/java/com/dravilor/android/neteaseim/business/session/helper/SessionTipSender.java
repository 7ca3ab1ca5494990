/*
 * A lazily created singleton that records a local tip in place of a revoked message. The tip is
 * placed in the same session, carries the revoke text, and is kept out of the unread count.
 */
package com.dravilor.android.neteaseim.business.session.helper;

import com.dravilor.android.neteaseim.notify.RevokeMessageHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class SessionTipSender {
    static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, and the JVM creates
         * INSTANCE exactly once at that point.
         */
        static final SessionTipSender INSTANCE = new SessionTipSender();
    }

    public static SessionTipSender getInstance() {
        return SessionTipSender.SingletonHolder.INSTANCE;
    }

    public void sendTipMessage(IMMessage message, String revokeAccount){
        if(message == null){
            return;
        }

        IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        tip.setContent(RevokeMessageHelper.getRevokeMessageText(message, revokeAccount));
        tip.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        // Disabling the unread count stops the local tip from being counted as a new unread
        // message.
        config.enableUnreadCount = false;
        tip.setConfig(config);


        // Passing the revoked message's time saves the tip at the same point in the session
        // timeline where that message was.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(tip, true, message.getTime());
    }
}
